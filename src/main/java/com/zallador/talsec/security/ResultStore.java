/*
 * Keeps one string in HashedStorage under a single key. save ignores null, clear removes the entry
 * and load reads it back, which lets RootDetector remember a flagged package between runs.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class ResultStore {
    public final HashedStorage storage;
    public static final String STORE_KEY = StringDecoder.decodeString("");

    public ResultStore(Context context) {
        this.storage = new HashedStorage(context);
    }

    public void save(String packageName) {
        if (packageName != null) {
            storage.putValue(StringDecoder.decodeString(""), packageName);
        }
    }

    public void clear() {
        storage.removeValue(StringDecoder.decodeString(""));
    }

    public String load() {
        return storage.getValue(StringDecoder.decodeString(""));
    }
}
