/*
 * Copies a bundled asset into a file under the app's files directory while hashing it, and keeps
 * the file's path only when the hash matches an expected value. The constructor runs extractAsset
 * once and stores the result in extractedPath; getPath only returns that field. extractAsset first
 * removes any earlier copy, then streams the asset through copyAndDigest, which writes each chunk
 * to the file and feeds the same chunk to a MessageDigest in one pass. The digest is
 * Base64-encoded without line breaks before it is compared, and any failure along the way leaves
 * the path null.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetHashExtractor {

    public static final String firstConstant = StringDecoder.decodeString("");
    public static final String secondConstant = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String thirdConstant = StringDecoder.decodeString(StringDecoder.hexToBytes(""));

    public final String extractedPath;

    public AssetHashExtractor(Context context) {
        // A local is needed because the final field must be assigned exactly once, after the try,
        // whatever the outcome.
        String local = null;

        try {
            local = extractAsset(context);
        } catch(Exception exception) {
            //default null value
        }

        extractedPath = local;
    }

    public final String extractAsset(Context context) {
        File cache = new File(context.getFilesDir(), StringDecoder.decodeString(""));
        if(cache.exists()) {
            // If an old copy exists but cannot be deleted, no new copy is written and the result
            // is null.
            if(!cache.delete()) {
                return null;
            }
        }

        try (InputStream sourceStream = context.getAssets().open(StringDecoder.decodeString(StringDecoder.hexToBytes("")))) {
            try(FileOutputStream targetStream = new FileOutputStream(cache)) {
                byte[] hash = copyAndDigest(sourceStream, targetStream);
                String receivedHash = Base64.encodeToString(hash, Base64.NO_WRAP);
                // The copy is only handed out when its digest matches the expected one
                if(!(StringDecoder.decodeString(StringDecoder.hexToBytes("")).equals(receivedHash))) {
                    // On a mismatch the copied file stays on disk, but its path is not returned.
                    return null;
                }
                targetStream.flush();
                return cache.getAbsolutePath();
            }
        } catch(Exception exception) {
            return null;
        }
    }

    public final byte[] copyAndDigest(InputStream in, OutputStream out) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decodeString(""));

        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the stream; the > 0 test also ends the loop on a zero-byte
        // read.
        while((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
            // Only the bytes actually read are hashed, so a short final chunk of, say, 100 bytes
            // adds 100 bytes to the digest, not 8192.
            digest.update(buffer, 0, length);
        }
        return digest.digest();
    }

    public String getPath() {
        return extractedPath;
    }

}
