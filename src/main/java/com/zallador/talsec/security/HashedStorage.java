/*
 * Keeps string preferences whose keys are stored as Base64 digests rather than as given. putValue
 * hashes the key, getValue tries the hashed key and falls back to the plain one, and containsKey
 * relies on getValue. The default constructor passes a fixed name and KEY_NAMES to
 * SecurePrefsFile, then deletes an old file under the app data directory and removes one hashed
 * entry, so that cleanup runs for every instance built this way. removeValue and clearAll only
 * delegate to the parent.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.security.MessageDigest;

import kotlin.text.Charsets;

/**
 * Storage which converts all keys into hashes.
 */
public class HashedStorage extends SecurePrefsFile {

    public static final String PREFS_NAME = StringDecoder.decodeString("");
    public static final String HASHED_NAME = StringDecoder.decodeString(StringDecoder.prepareString(""));
    /**
     * Thirty-six names, decoded at class initialization and handed to the parent only by the
     * default constructor.
     */
    public static final String[] KEY_NAMES = new String[] {
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString("")),
            StringDecoder.decodeString(StringDecoder.prepareString(""))
    };

    /**
     * super must run first so that prefs exists before removeValue is called. The removed key is
     * hashed here because removeValue itself does not hash.
     */
    public HashedStorage(final Context context) {
        super(context, StringDecoder.decodeString(""), KEY_NAMES);
        deleteLegacyFile(context);
        removeValue(hashBase64(StringDecoder.decodeString("")));
    }

    /**
     * Skips both the legacy file deletion and the entry removal that the default constructor
     * performs.
     */
    public HashedStorage(final Context context, final String name, final String[] keyNames) {
        super(context, name, keyNames);
    }

    /**
     * Digests the key's UTF-8 bytes and encodes the digest as Base64 with NO_WRAP, so the result
     * has no line breaks. Any exception, such as an unknown algorithm name or a null key reaching
     * getBytes inside the try, returns the key unchanged. For example, null in gives null out, and
     * putValue then stores under the plain key.
     */
    public static String hashBase64(final String key) {
        try {
            final MessageDigest sha = MessageDigest.getInstance(StringDecoder.decodeString(""));
            final byte[] hashBytes = sha.digest(key.getBytes(Charsets.UTF_8));
            return Base64.encodeToString(hashBytes, Base64.NO_WRAP);
        } catch (final Exception ex) {
            return key;
        }
    }

    /**
     * Builds the path from the parent of getFilesDir() plus DATA_DIR and two decoded parts. On API
     * 26 and later Files.delete throws on failure; earlier versions check the return value of
     * File.delete. Every exception raised in the try is caught here, so a failed deletion does not
     * stop construction.
     */
    public final void deleteLegacyFile(final Context context) {
        try {
            final File deprecated = new File(context.getFilesDir().getParent() + DATA_DIR + StringDecoder.decodeString("") + StringDecoder.decodeString(""));
            if (deprecated.exists()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    java.nio.file.Files.delete(deprecated.toPath());
                } else if (!deprecated.delete()) {
                    new StorageException(-7774, StringDecoder.decodeString(""));
                }
            }
        } catch (final Exception ex) {
            new StorageException(-7774, StringDecoder.decodeString(""), ex);
        }
    }

    @Override
    public void removeValue(final String key) {
        super.removeValue(key);
    }

    @Override
    public void clearAll() {
        super.clearAll();
    }

    @Override
    public String getValue(final String key) {
        // The hashed key is tried first, and the plain key is read only when prefs has no entry
        // under the hash. So when a value exists under both forms, the one stored under the hash
        // is returned.
        final String hashedKey = hashBase64(key);

        if (prefs.contains(hashedKey)) {
            return super.getValue(hashedKey);
        } else {
            return super.getValue(key);
        }
    }

    @Override
    public void putValue(final String key, final String value) {
        super.putValue(hashBase64(key), value);
    }

    @Override
    public boolean containsKey(final String key) {
        // Returns true only when getValue yields non-null, so a value stored under either the
        // hashed or the plain form of the key counts.
        return getValue(key) != null;
    }
}
