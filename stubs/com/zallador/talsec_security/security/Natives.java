/*
 * Every method ignores its input and returns an empty array or false.
 */
package com.zallador.talsec_security.security;

/**
 * Stand-in for the maker's native library, which is not to be had: it answers as a device on which
 * the native checks find nothing.
 */
public final class Natives {
    // package names of known root apps
    public static String[] d() {
        return new String[0];
    }

    // codes of the native findings
    public static int[] h() {
        return new int[0];
    }

    // a root management app found natively
    public static boolean i() {
        return false;
    }

    // whether one of the APKs is a known root app
    public static boolean a(String[] apks) {
        return false;
    }
}
