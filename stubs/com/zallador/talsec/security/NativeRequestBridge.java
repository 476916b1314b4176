/*
 * Only bundleId and json reach the log; appIcon, signature, token and threats are ignored.
 */
package com.zallador.talsec.security;

import android.util.Log;

/**
 * Stand-in for the maker's native sender of reports to its server, which is not to be had:
 * each request goes to the log, where a run can see it.
 */
public final class NativeRequestBridge {
    public static final String TAG = NativeRequestBridge.class.getSimpleName();

    public static void encodeRequest(String json, String bundleId, String appIcon, String signature, String token, String threats) {
        Log.i(TAG, bundleId + StringDecoder.decodeString("") + json);
    }
}
