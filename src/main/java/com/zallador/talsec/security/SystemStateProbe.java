/*
 * Wraps KeyguardManager.isDeviceSecure, which is true when a PIN, pattern or password is set.
 * create gives null when the system offers no KeyguardManager.
 */
package com.zallador.talsec.security;

import android.app.KeyguardManager;
import android.content.Context;

// whether the device is protected by a screen lock
public class SystemStateProbe {
    public final KeyguardManager keyguard;

    public SystemStateProbe(KeyguardManager keyguard) {
        this.keyguard = keyguard;
    }

    public static SystemStateProbe create(Context context) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard == null ? null : new SystemStateProbe(keyguard);
    }

    public boolean isActive() {
        return keyguard.isDeviceSecure();
    }
}
