/*
 * A checked storage failure that carries a numeric code; the two-argument constructor leaves the
 * cause null.
 */
package com.zallador.talsec.security;

public class StorageException extends Exception {
    public final int code;

    public StorageException(int code, String message) {
        this(code, message, null);
    }

    public StorageException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
