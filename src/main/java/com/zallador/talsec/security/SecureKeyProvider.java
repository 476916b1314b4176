/*
 * Covers a key's creation, retrieval, usability test and deletion, and any of these steps may fail
 * with a StorageException.
 */
package com.zallador.talsec.security;

import java.security.Key;

public interface SecureKeyProvider {
    void generateKey() throws StorageException;

    Key getKey() throws StorageException;

    boolean isKeyUsable() throws StorageException;

    void deleteKey() throws StorageException;
}
