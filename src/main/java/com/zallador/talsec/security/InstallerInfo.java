/*
 * Returns the compile-time BuildConfig.frameworkName and never reads anything from the device.
 */
package com.zallador.talsec.security;

// the platform the library was installed with
public final class InstallerInfo {
    public static String getInstallerName() {
        return BuildConfig.frameworkName;
    }
}
