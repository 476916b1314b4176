/*
 * Stores check flags through SecurePrefsFile.putValue, each as "true" or "false" under its Flag
 * name.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class PreferenceStore extends SecurePrefsFile {
    public static final String[] NAMES = {StringDecoder.decodeString("")};

    public PreferenceStore(Context context) {
        super(context, StringDecoder.decodeString(""), NAMES);
    }

    public void setFlag(CheckState.Flag flag, boolean value) {
        putValue(flag.name(), String.valueOf(value));
    }
}
