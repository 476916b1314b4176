/*
 * Describes the app and the device to reports and checks through seven abstract getters. The
 * default methods are aliases for those getters, so overriding a getter also changes its alias.
 * getRootData returns the build keys held in the CheckSettings from getDeviceInfo.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.os.Build;

// what the reports and the checks know of this app on this device
public interface DeviceProfile {
    ReportOptions getCache();

    String getInstallerName();

    DeviceFingerprintSource getStorage();

    String getPackageName();

    CheckSettings getDeviceInfo();

    String getWatcherMail();

    String getAppId();

    default CheckSettings getSignatureInfo() {
        return getDeviceInfo();
    }

    default ReportOptions getReportOptions() {
        return getCache();
    }

    default String getIdentifier() {
        return getPackageName();
    }

    default String getBasicInfo() {
        return getAppId();
    }

    default String getOptionalInfo() {
        return getWatcherMail();
    }

    default String getOptionalValue() {
        return getInstallerName();
    }

    default String getRootData() {
        return getDeviceInfo().buildKeys;
    }

    static String getBuildKeys(Context context) {
        // The context parameter is not used. Build.TAGS is the tag string of the system build,
        // such as release-keys.
        return Build.TAGS;
    }

    static String getOs(Context context) {
        return Build.VERSION.RELEASE;
    }
}
