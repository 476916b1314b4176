/*
 * Persists two strings through HashedStorage for KeyStoreIntegrityCheck: a device secret, and a
 * public key whose X.509 encoding is stored as Base64 without line wraps. Both readers check
 * containsKey first and return null when nothing is stored. loadPublicKey also returns null when
 * the key factory cannot turn the stored bytes into a public key.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyStore {

    public static final String PREF_KEY_2 = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public final HashedStorage prefs;
    public static final String PREF_KEY_1 = StringDecoder.decodeString("");

    public PublicKeyStore(Context ctx) {
        this.prefs = new HashedStorage(ctx);
    }

    public boolean hasStoredKey() {
        return prefs.containsKey(StringDecoder.decodeString(""));
    }

    public String readStoredKey() {
        if (!prefs.containsKey(StringDecoder.decodeString(""))) return null;
        return prefs.getValue(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
    }

    public PublicKey loadPublicKey() {
        if (!prefs.containsKey(StringDecoder.decodeString(""))) return null;

        // NO_WRAP matches the flag used in storePublicKey, so decoding restores the exact bytes
        // that getEncoded produced, which X509EncodedKeySpec expects.
        byte[] publicKeyBytes = Base64.decode(prefs.getValue(StringDecoder.xorDecode(StringDecoder.hexToBytes(""))), Base64.NO_WRAP);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = null;
        PublicKey publicKey = null;
        try {
            keyFactory = KeyFactory.getInstance(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            publicKey = keyFactory.generatePublic(publicKeySpec);
        } catch (Exception e) {
            return null;
        }
        return publicKey;
    }

    /**
     * Overwrites any existing value. KeyStoreIntegrityCheck calls this only when no secret is
     * stored yet.
     */
    public void storeSecret(String secret) {
        prefs.putValue(StringDecoder.decodeString(""), secret);
    }

    public void storePublicKey(PublicKey publicKey) {
        String publicKeyEncoded = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
        prefs.putValue(StringDecoder.decodeString(""), publicKeyEncoded);
    }
}
