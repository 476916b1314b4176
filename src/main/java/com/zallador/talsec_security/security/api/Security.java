/*
 * start builds the DeviceInfoProvider, the SecurityContext and the SecurityRunner, and keeps the
 * runner in a static field. stop stops the runner and clears the field so a later start can build
 * a new one. Both methods are synchronized on the class, so concurrent starts produce only one
 * runner.
 */
package com.zallador.talsec_security.security.api;

import android.content.Context;

import com.zallador.talsec.security.PreferenceStore;
import com.zallador.talsec.security.SecurityComponents;
import com.zallador.talsec.security.SecurityContext;
import com.zallador.talsec_security.security.runner.DeviceInfoProvider;
import com.zallador.talsec_security.security.runner.SecurityRunner;

// The start of the library: runs the checks and tells the app through local broadcasts
public final class Security {
    public static SecurityRunner runner;

    public static void start(Context context, TalsecConfig config) {
        start(context, config, new DeviceInfoProvider.ThreatCodes());
    }

    public static synchronized void start(Context context, TalsecConfig config, DeviceInfoProvider.ThreatCodes codes) {
        // A second start while a runner exists returns at once and ignores its config and codes.
        if (runner != null) {
            return;
        }
        DeviceInfoProvider provider = new DeviceInfoProvider(context, config, codes);
        SecurityContext profile = SecurityContext.getInstance(new SecurityComponents(context), config, context, provider.callback);
        runner = new SecurityRunner(context, new PreferenceStore(context), null, profile, provider, config);
    }

    public static synchronized void stop() {
        if (runner != null) {
            runner.stop();
            runner = null;
        }
    }
}
