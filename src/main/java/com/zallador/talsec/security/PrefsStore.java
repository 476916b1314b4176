/*
 * Wraps SecurePrefsFile with a fixed file name and the key list in prefsKeys, and exposes a single
 * stored string that can be read, written and removed. Every accessor obtains its key from
 * StringDecoder on each call rather than caching it. getStoredValue checks for a key with
 * containsKey before it reads one, so a missing entry gives null.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class PrefsStore extends SecurePrefsFile {

    public static final String firstConstant = StringDecoder.decodeString("");
    public static final String secondConstant = StringDecoder.decodeString(StringDecoder.hexToBytes(""));

    /**
     * Static, so the array is built once when the class loads, and the same array is passed to
     * SecurePrefsFile by every PrefsStore.
     */
    public static final String[] prefsKeys = {StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")),
            StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes(""))};

    public PrefsStore(Context context) {
        // The file name is decoded for each new instance and handed to the superclass together
        // with prefsKeys.
        super(context, StringDecoder.decodeString(""), prefsKeys);
    }

    public String getStoredValue() {
        // Checking containsKey first means getValue is not called when the entry is absent, and
        // null is returned instead.
        if(containsKey(StringDecoder.decodeString(""))) {
            return getValue(StringDecoder.decodeString(StringDecoder.hexToBytes("")));
        }
        return null;
    }

    public void clearStoredValue() {
        // Removes the entry, after which getStoredValue returns null until storeValue writes it
        // again.
        removeValue(StringDecoder.decodeString(""));
    }

    public void storeValue(String extractedPath) {
        // Writing again replaces any earlier value under the same key.
        putValue(StringDecoder.decodeString(""), extractedPath);
    }

}
