/*
 * Fills the given array in place with random bytes from SecureRandom. A null array is ignored, and
 * other copies of the data are left untouched.
 */
package com.zallador.talsec_security.security.api;

import java.security.SecureRandom;

public final class MemoryRewrite {
    // overwrites a secret in memory once it is no longer needed
    public static void rewriteWithRandomness(byte[] data) {
        if (data != null) {
            new SecureRandom().nextBytes(data);
        }
    }
}
