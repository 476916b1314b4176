/*
 * Holds the package name, build keys and OS string given at construction. The allow-lists and
 * installer lookups go to a DeviceInfoProvider.Callback on every call, so they reflect whatever
 * the callback returns at that moment.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.DeviceInfoProvider;

// the values the checks compare this app with
public class CheckSettings {
    public final String packageName;
    public final DeviceInfoProvider.Callback callback;
    public final String buildKeys;
    public final String os;

    public CheckSettings(String packageName, DeviceInfoProvider.Callback callback, String buildKeys, String os) {
        this.packageName = packageName;
        this.callback = callback;
        this.buildKeys = buildKeys;
        this.os = os;
    }

    public String[] getAllowedSignatures() {
        return callback.getAllowedSignatures();
    }

    public String[] getAllowedPackageNames() {
        return callback.getAllowedPackageNames();
    }

    public String[] getAllowedInstallers() {
        return callback.getAllowedInstallers();
    }

    public String getInstallerPackage() {
        return callback.getInstallerPackage();
    }

    public String getSignature() {
        String[] signatures = getAllowedSignatures();
        // The first allowed signature stands in as the app's signature, and an empty list gives
        // null.
        return signatures.length > 0 ? signatures[0] : null;
    }
}
