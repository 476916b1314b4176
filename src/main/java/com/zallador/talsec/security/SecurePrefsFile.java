/*
 * Opens a private SharedPreferences file whose name is chosen once and then remembered through a
 * marker file. The marker lives in a directory under the parent of the app's files directory.
 * resolvePrefsName first looks for a marker for any pairing of a legacy base name with one of
 * thirty suffixes. If none exists, it picks a pairing at random and either renames an old marker
 * named after the key or creates a new one. The remaining methods are string get, put, remove and
 * clear wrappers that write asynchronously with apply.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SecurePrefsFile {
    public static final String NAME_SUFFIX = decodeString("");
    /**
     * Wrapped in separators so it joins directly between the parent of the files directory and a
     * marker name.
     */
    public static final String DATA_DIR = File.separatorChar + xorDecode(hexToBytes("")) + File.separatorChar;
    /**
     * With n legacy base names these thirty suffixes give 30 × n candidate names, for example 60
     * for two base names.
     */
    public static final String[] NAME_PARTS = new String[]{
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes("")),
            xorDecode(hexToBytes(""))
    };

    public final SharedPreferences prefs;

    public SecurePrefsFile(Context context, String prefsKey, String[] legacyFilenames) {
        String filename = resolvePrefsName(context, prefsKey, legacyFilenames);
        prefs = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
    }

    // Reuses the name of an existing marker file, otherwise picks a random candidate and creates its marker
    public final String resolvePrefsName(Context context, String key, String[] legacyFilenames) {
        try {
            String legacyFilename = findExistingName(context, legacyFilenames);
            // A found name is reused, so later runs open the same preferences file.
            if (!legacyFilename.isEmpty()) {
                return legacyFilename;
            }
            final LinkedList<String> options = new LinkedList<>();
            buildCandidates(legacyFilenames, options);

            new File(context.getFilesDir().getParent() + DATA_DIR).mkdir();
            // An empty legacyFilenames array leaves the list empty, so nextInt(0) throws and the
            // catch below falls back to key.
            String value = options.get(new Random().nextInt(options.size()));
            if (fileExists(context, key)) {
                renameMarkerFile(context, key, value);
            } else {
                createMarkerFile(context, value);
            }
            return value;
        } catch (Exception e) {
            return key;
        }
    }

    public final boolean fileExists(Context context, String key) throws SecurityException {
        return (new File(context.getFilesDir().getParent() + DATA_DIR + key + decodeString(""))).exists();
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public void removeValue(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public final void createMarkerFile(Context context, String value) throws IOException {
        File newfile = new File(context.getFilesDir().getParent() + DATA_DIR + value + decodeString(""));
        // createNewFile returns false when the file already exists; that becomes an IOException,
        // so resolvePrefsName falls back to key.
        if (!newfile.createNewFile()) {
            throw new IOException(xorDecode(hexToBytes("")));
        }
    }

    public final void buildCandidates(String[] legacyFilenames, List<String> options) throws SecurityException {
        for (String part : NAME_PARTS) {
            for (String filename : legacyFilenames) {
                options.add(filename + part);
            }
        }
    }

    public final String findExistingName(Context context, String[] legacyFilenames) throws SecurityException {
        // Suffixes form the outer loop, so the first suffix with any marker decides, and within it
        // the earlier base name wins.
        for (String part : NAME_PARTS) {
            for (String filename : legacyFilenames) {
                if ((new File(context.getFilesDir().getParent() + DATA_DIR + filename + part + decodeString(""))).exists()) {
                    return filename + part;
                }
            }
        }
        return decodeString("");
    }

    public final void renameMarkerFile(Context context, String key, String value) throws IOException, SecurityException {
        // renameTo signals failure by returning false rather than throwing, so it is turned into
        // an exception here.
        if (!(new File(context.getFilesDir().getParent() + DATA_DIR + key + decodeString("")))
                .renameTo(new File(context.getFilesDir().getParent() + DATA_DIR + value + xorDecode(hexToBytes(""))))) {
            throw new IOException(xorDecode(hexToBytes("")));
        }
    }

    public void putValue(String key, String plainValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, plainValue);
        editor.apply();
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void clearAll() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
