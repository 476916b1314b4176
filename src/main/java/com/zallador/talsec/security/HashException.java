/*
 * A checked hashing failure that carries a numeric code along with its message and cause.
 */
package com.zallador.talsec.security;

public class HashException extends Exception {
    public final int code;

    public HashException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
