/*
 * Creates the DeviceIdStore once, at construction, and takes the app id from the package name;
 * getAppComponent returns this same object.
 */
package com.zallador.talsec.security;

import android.content.Context;

// the stored identities: this device's id and this app's id
public class SecurityComponents {
    public final DeviceIdStore deviceComponent;
    public final String appId;

    public SecurityComponents(Context context) {
        deviceComponent = new DeviceIdStore(context);
        appId = context.getPackageName();
    }

    public DeviceIdStore getDeviceComponent() {
        return deviceComponent;
    }

    public SecurityComponents getAppComponent() {
        return this;
    }

    public String getAppId() {
        return appId;
    }
}
