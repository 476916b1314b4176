/*
 * Reads a secure system setting as an integer and treats the value 1 as enabled, reporting a
 * detection when it is. start calls runCheck, which wraps the read in evaluate and passes the
 * resulting CheckResult to handleResult in CheckRunnerBase. The first CheckResult argument is the
 * negated flag, so an enabled setting puts false there.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.provider.Settings;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class DevSettingsCheck extends CheckRunnerBase {
    public DevSettingsCheck(ThreatEventSender sender, ThreatListener runner) {
        super(sender, runner);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    public void runCheck(Context context) {
        super.handleResult(evaluate(() -> {
            boolean enabled = isDevSettingsEnabled(context);
            return new CheckResult(!enabled, true, true);
        }));
    }

    @Override
    public boolean isActive() {
        return false;
    }

    public final boolean isDevSettingsEnabled(Context context) {
        // The default of 0 makes a missing setting count as disabled; only exactly 1 counts as
        // enabled, so a value such as 2 does not trigger a detection.
        int value = Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decodeString(""), 0);
        if(value == 1) {
            reportDetection(StringDecoder.decodeString(StringDecoder.hexToBytes("")), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
            return true;
        }
        return false;
    }
}
