package com.zallador.talsec.security;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

/**
 * Base for key providers that keep their key in a KeyStore entry.
 */
public abstract class AbstractKeyEntryManager implements SecureKeyProvider {
    public static final String DEFAULT_MESSAGE =
            StringDecoder.decodeString("");
    public final KeyStore keyStore;
    public final KeyAliasPair aliases;

    public final boolean isProviderValid(KeyStore keyStore) {
        return StringDecoder.decodeString("").equals(keyStore.getProvider().getName());
    }

    public static class KeyAliasPair {
        public final String aliasPrimary;
        public final String aliasSecondary;

        public KeyAliasPair(String primary, String secondary) {
            this.aliasPrimary = primary;
            this.aliasSecondary = secondary;
        }

        public String getSecondary() {
            return aliasSecondary;
        }

        public String getPrimary() {
            return aliasPrimary;
        }
    }

    public AbstractKeyEntryManager(KeyAliasPair keyAliases, KeyStore keyStore) {
        this.aliases = keyAliases;
        if (!isProviderValid(keyStore))
            throw new IllegalArgumentException(StringDecoder.decodeString(""));
        this.keyStore = keyStore;
    }

    @Override
    public void generateKey() throws StorageException {
        Date now = new Date();
        KeyStore.Entry entry = createEntry(now);
        KeyStore.ProtectionParameter protection = createProtection(now);
        storeEntry(entry, protection);
    }

    /**
     * @throws StorageException missing entry or unusable key
     */
    @Override
    public Key getKey() throws StorageException {
        if (!checkKeyExists()) throw createEntryError((Exception) null);
        Key key = extractKey(loadEntry());
        validateKey(key);
        return key;
    }

    @Override
    public boolean isKeyUsable() throws StorageException {
        return checkKeyExists();
    }

    public final boolean checkKeyExists() throws StorageException {
        try {
            return containsEntry();
        } catch (KeyStoreException kse) {
            throw createError(StringDecoder.decodeString(""),
                    kse);
        }
    }

    public boolean containsEntry() throws KeyStoreException {
        boolean hasAlias = keyStore.containsAlias(aliases.getPrimary());
        boolean hasEntry = keyStore.entryInstanceOf(aliases.getPrimary(), getEntryType());

        return hasAlias && hasEntry;
    }

    /**
     * Last phase of getting key is validation.
     *
     * <p>Provider-specific implementation can initialize cipher instance using given key.
     * This delegate method maps possible exceptions to appropriate detail errors.
     *
     * @throws StorageException invalid key
     */
    public final void validateKey(Key key) throws StorageException {
        try {
            initCipher(key);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw wrapError(e);
        } catch (InvalidKeyException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && e instanceof UserNotAuthenticatedException) {
                //a key that only lacks user authentication is accepted
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && e instanceof KeyPermanentlyInvalidatedException) {
                throw createInvalidKeyError();
            }
            throw createError(StringDecoder.decodeString(""), e);
        }
    }

    public abstract void initCipher(Key key) throws NoSuchAlgorithmException, InvalidKeyException,
            NoSuchPaddingException;

    public final void storeEntry(KeyStore.Entry entry, KeyStore.ProtectionParameter protection)
            throws StorageException {
        try {
            keyStore.setEntry(aliases.getPrimary(), entry, protection);
        } catch (KeyStoreException kse) {
            throw createError(StringDecoder.decodeString(""),
                    kse);
        }
    }

    @Override
    public void deleteKey() throws StorageException {
        try {
            deleteKeyEntry();
        } catch (KeyStoreException e) {
            throw createError(StringDecoder.decodeString(""),
                    e);
        }
    }

    /**
     * Creates a protection parameter for keyStore.setEntry.
     *
     * @see #generateKey()
     */
    public abstract KeyStore.ProtectionParameter createProtection(Date now);

    /**
     * Creates a resulting entry to be stored in KeyStore
     *
     * @see #generateKey()
     * @throws StorageException multiple different cases {@link StorageException}
     */
    public abstract KeyStore.Entry createEntry(Date now) throws StorageException;

    /**
     * Creates the result instance of key from the loaded entry.
     *
     * @param entry entry loaded from KeyStore
     * @return valid Key instance
     */
    public abstract Key extractKey(KeyStore.Entry entry);

    /**
     * @return expected type of KeyStore.Entry implementation to be detected
     */
    public abstract Class<? extends KeyStore.Entry> getEntryType();

    /**
     * @return entry to be worked with
     */
    public KeyStore.Entry loadEntry() throws StorageException {
        try {
            return fetchEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException |
                UnsupportedOperationException e) {
            throw createError(StringDecoder.decodeString(""), e);
        }
    }

    /**
     * @return valid entry using provider specific API
     * @throws StorageException missing entry
     */
    public KeyStore.Entry fetchEntry() throws KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, StorageException, UnsupportedOperationException {
        KeyStore.Entry entry = keyStore.getEntry(aliases.getPrimary(), null);
        if (entry == null)
            throw createEntryError((Exception) null);
        return entry;
    }

    public final void deleteKeyEntry() throws KeyStoreException {
        keyStore.deleteEntry(aliases.getPrimary());
    }

    //region exception builders
    public final StorageException createError(String detail, Exception e) {
        return new StorageException(
                -7772,
                detail,
                e);
    }

    public StorageException wrapError(Exception cause) {
        return new StorageException(-7773,
                StringDecoder.decodeString(""), cause);
    }

    public StorageException createEntryError(Exception cause) {
        return new StorageException(-7778,
                StringDecoder.decodeString(""),
                cause);
    }

    public StorageException createInvalidKeyError() {
        return new StorageException(-7779, null);
    }
    //endregion
}
