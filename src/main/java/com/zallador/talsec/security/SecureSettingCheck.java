/*
 * Reads one integer from Settings.Secure and treats the value 1 as the setting being on, recording
 * a detail when it is. The first CheckResult field is the inverse of that. An enabled setting
 * gives (false, true, true). Any other value, including the default 0 when the setting is absent,
 * gives (true, true, true).
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.provider.Settings;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class SecureSettingCheck extends AbstractRunnerTask {

    public SecureSettingCheck(ThreatEventSender sender, ThreatListener checks) {
        super(sender, checks);
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void start(Context context) {
        this.applyCheck(context);
    }

    public void applyCheck(Context context) {
        super.runChecks(evaluate(() -> {
            boolean enabled = isSettingEnabled(context);
            return new CheckResult(!enabled, true, true);
        }));
    }

    public final boolean isSettingEnabled(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(),
                StringDecoder.decodeString(""), 0) == 1) {
            addDetail(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
            return true;
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
