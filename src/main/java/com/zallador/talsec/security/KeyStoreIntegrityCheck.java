/*
 * Checks whether the key store and a stored device secret still match what earlier runs recorded.
 * Each run compares the current secret from DeviceFingerprintSource with the one kept by
 * PublicKeyStore. It then checks that a key pair in the key store still decrypts what its saved
 * public key encrypts, and recreates the pair when its alias is missing. Both outcomes go into a
 * CheckResult that is handed to runChecks of the superclass. Between runs, all state lives in
 * PublicKeyStore, which holds both the secret and the encoded public key.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.UUID;

import javax.crypto.Cipher;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class KeyStoreIntegrityCheck extends AbstractLimitedRunner {

    public static final String FIRST_TAG = StringDecoder.decodeString("");
    public static final String SECOND_TAG = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final String THIRD_TAG = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public final DeviceFingerprintSource secretSource;
    public final PublicKeyStore keyPrefs;

    public KeyStoreIntegrityCheck(
            ThreatEventSender sender,
            ThreatListener checks,
            Context context,
            DeviceFingerprintSource keyAccessor) {
        super(sender, checks);
        keyPrefs = new PublicKeyStore(context);
        this.secretSource = keyAccessor;
    }

    public void runCheck(Context context) {
        // Each CheckResult argument is true when that aspect passed. For example, an unchanged
        // secret with a recreated pair gives (true, true, false), and a failed round trip gives
        // (true, false, true).
        super.runChecks(evaluate(() -> {
            boolean isSecretSame = !isSecretChanged();
            KeyPairStatus keyStatus = prepareKeyPair(context);
            return new CheckResult(
                    isSecretSame,
                    !keyStatus.failed,
                    !keyStatus.created
            );
        }));
    }

    // Outcome of the key pair check: whether the round trip failed and whether the key pair was recreated
    public static class KeyPairStatus {
        private final boolean failed;
        private final boolean created;

        public KeyPairStatus(boolean failed, boolean created) {
            this.failed = failed;
            this.created = created;
        }
    }

    /**
     * Returns false without any comparison when the source has no secret, and also on the first
     * run; the first run stores the current secret for later comparisons. A differing stored value
     * is logged as a detail showing the old and new values. The stored value is not replaced, so
     * the change is reported again on every later run.
     */
    public final boolean isSecretChanged() {
        String secret = secretSource.getSecret();
        boolean secretChanged = false;

        if (secret == null) return false;

        if (keyPrefs.hasStoredKey()) {
            String secretTmp = keyPrefs.readStoredKey();
            if (!secret.equals(secretTmp)) {
                secretChanged = true;
                addDetail(StringDecoder.decodeString(""),
                        StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
                                + secretTmp + StringDecoder.xorDecode(StringDecoder.hexToBytes("")) + secret);
            }
        } else {
            keyPrefs.storeSecret(secret);
        }
        return secretChanged;
    }

    public final KeyPairStatus prepareKeyPair(Context context) {
        final KeyStore keyStore;
        PublicKey publicKey = null;

        try {
            // The key store must be loaded with load(null) before its aliases or entries can be
            // read.
            keyStore = KeyStore.getInstance(StringDecoder.decodeString(""));
            keyStore.load(null);
            publicKey = keyPrefs.loadPublicKey();

            // A stored public key shows that a pair was made before. Without one, the code falls
            // through to create a new pair and returns a status with both fields false.
            if(publicKey != null){
                if(!keyStore.containsAlias(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))){
                    //public key is stored but the key pair is missing from the key store, so it is replaced
                    addDetail(StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                            StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
                    createKey(keyStore, context);
                    return new KeyPairStatus(false, true);
                }
                // When the private key entry cannot be read, the code also falls through to
                // createKey. The pair is replaced, yet the status returned has created set to
                // false.
                KeyStore.PrivateKeyEntry privateKeyEntry = loadPrivateKeyEntry(keyStore);
                if(privateKeyEntry != null){
                    // A new random message on each run means the check does not rely on any stored
                    // plaintext or earlier ciphertext.
                    String secret = UUID.randomUUID().toString();
                    if (!verifyRoundTrip(publicKey, privateKeyEntry, secret)) {
                        addDetail(StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                                StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
                        return new KeyPairStatus(true, false);
                    }
                    return new KeyPairStatus(false, false);
                }
            }

            //no usable key pair yet: create a new one and remember its public key
            createKey(keyStore, context);
            return new KeyPairStatus(false, false);

        } catch (Exception e) {
            // Any exception, such as a key store that cannot be loaded, yields a status that is
            // neither failed nor created, so errors leave both CheckResult fields passing.
            return new KeyPairStatus(false, false);
        }
    }

    /**
     * Returns null both when the entry is of another type and when getEntry throws, and callers
     * cannot tell these cases apart.
     */
    public final KeyStore.PrivateKeyEntry loadPrivateKeyEntry(KeyStore keyStore) {
        try {
            KeyStore.Entry entry = keyStore.getEntry(StringDecoder.decodeString(""), null);
            if ((entry) instanceof KeyStore.PrivateKeyEntry) {
                return (KeyStore.PrivateKeyEntry) entry;
            }
        } catch (Exception e) {
        }

        return null;
    }

    public final void createKey(KeyStore keyStore, Context context) {

        try {
            // An existing entry under the alias is deleted first, so key generation never runs
            // against an occupied alias.
            if (keyStore.containsAlias(StringDecoder.decodeString(""))) {
                keyStore.deleteEntry(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            }

            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            // The spec allows encryption and decryption with a 2048-bit key and no user
            // authentication, so verifyRoundTrip can use the private key without a prompt.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048)
                    .setEncryptionPaddings(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))
                    .setUserAuthenticationRequired(false)
                    .build();
            keyPairGenerator.initialize(spec);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            PublicKey publicKey = keyPair.getPublic();
            // The public key is saved only when the alias exists after generation. All errors are
            // swallowed, and on an error the previously stored public key stays in place.
            if (keyStore.containsAlias(StringDecoder.xorDecode(StringDecoder.hexToBytes("")))) {
                keyPrefs.storePublicKey(publicKey);
            }

        } catch (Exception e) {
        }

    }

    //encrypts with the stored public key and decrypts with the key store's private key
    public final boolean verifyRoundTrip(PublicKey publicKey, KeyStore.PrivateKeyEntry privateKeyEntry, String message) {
        // The flag is cleared on a text mismatch or on any exception. The message is encoded as
        // UTF-8 in both directions, so a matching pair returns exactly the same string.
        boolean success = true;
        try {
            Cipher encrypt = Cipher.getInstance(StringDecoder.decodeString(""));
            encrypt.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encryptedBytes = encrypt.doFinal(message.getBytes(StandardCharsets.UTF_8));

            Cipher decrypt = Cipher.getInstance(StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            decrypt.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());

            byte[] decryptedBytes = decrypt.doFinal(encryptedBytes);

            String decrypted = new String(decryptedBytes, StandardCharsets.UTF_8);

            if (!message.equals(decrypted)) {
                success = false;
            }
        } catch (Exception e) {
            //a key pair that does not match fails to decrypt
            success = false;
        }
        return success;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(Context context) {
        this.runCheck(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
