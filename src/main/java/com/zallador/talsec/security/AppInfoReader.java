/*
 * Reads one integer setting, trying Settings.Global first and Settings.Secure second, with -1
 * meaning not found. read returns the raw number, while readState sorts only the values 0 and 1
 * into a state and records which table gave the value.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.provider.Settings;

// reads a system setting, from the global table or else the secure one
public class AppInfoReader {
    public enum State {
        DISABLED, DISABLED_ALT, ENABLED, ENABLED_ALT, UNKNOWN
    }

    public final Context context;

    public AppInfoReader(Context context) {
        this.context = context;
    }

    public Integer read() {
        int global = Settings.Global.getInt(context.getContentResolver(), StringDecoder.decodeString(""), -1);
        // getInt falls back to -1 when the setting is absent or is not a number, so a stored -1
        // also counts as unset.
        if (global != -1) {
            return global;
        }
        return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decodeString(""), -1);
    }

    public State readState() {
        int global = Settings.Global.getInt(context.getContentResolver(), StringDecoder.decodeString(""), -1);
        // Other global values fall through to the secure table. For example, global 2 with secure
        // 1 gives ENABLED_ALT, while read returns 2.
        if (global == 1) return State.ENABLED;
        if (global == 0) return State.DISABLED;
        int secure = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decodeString(""), -1);
        if (secure == 1) return State.ENABLED_ALT;
        if (secure == 0) return State.DISABLED_ALT;
        return State.UNKNOWN;
    }
}
