/*
 * Holds one process-wide set of identifiers and device data behind the DeviceProfile interface.
 * getInstance builds the instance lazily, collecting the installer name, fingerprint storage,
 * build keys, OS data and config values, and every later call returns the same object.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;

public class SecurityContext implements DeviceProfile {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile SecurityContext instance;
    public final String packageName;
    public final String appId;
    public final String installerName;
    public final CheckSettings deviceInfo;
    public final String watcherMail;
    public final DeviceFingerprintSource storage;
    /**
     * A fresh ReportOptions is created per instance and shared through getCache.
     */
    public final ReportOptions cache;

    public SecurityContext(String packageName, String appId, String installerName, CheckSettings deviceInfo, String watcherMail, DeviceFingerprintSource storage) {
        this.packageName = packageName;
        this.appId = appId;
        this.installerName = installerName;
        this.deviceInfo = deviceInfo;
        this.watcherMail = watcherMail;
        this.storage = storage;
        this.cache = new ReportOptions();
    }

    /**
     * Only the first successful call uses its arguments. Later calls return the existing instance
     * and ignore different components, config or context.
     */
    public static SecurityContext getInstance(SecurityComponents components, TalsecConfig config, Context context, DeviceInfoProvider.Callback deviceInfoProvider) {
        if (instance == null) {
            synchronized (SecurityContext.class) {
                if (instance == null) {
                    final String installerName = InstallerInfo.getInstallerName();
                    final DeviceFingerprint storage = DeviceFingerprint.Companion.getInstance(context);
                    String buildKeys = DeviceProfile.getBuildKeys(context);
                    String os = DeviceProfile.getOs(context);
                    // CheckSettings gets the context's package name, while the packageName field
                    // is filled from the device component's deviceId below, so the two values can
                    // differ.
                    final CheckSettings deviceInfo = new CheckSettings(context.getPackageName(), deviceInfoProvider, buildKeys, os);
                    final String packageName = components.getDeviceComponent().deviceId;
                    final String appId = components.getAppComponent().getAppId();
                    final String watcherMail = config.getWatcherMail();
                    instance = new SecurityContext(packageName, appId, installerName, deviceInfo, watcherMail, storage);
                }
            }
        }
        return instance;
    }

    @Override
    public ReportOptions getCache() {
        return cache;
    }

    @Override
    public String getInstallerName() {
        return installerName;
    }

    @Override
    public DeviceFingerprintSource getStorage() {
        return storage;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public CheckSettings getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String getWatcherMail() {
        return watcherMail;
    }

    @Override
    public String getAppId() {
        return appId;
    }
}
