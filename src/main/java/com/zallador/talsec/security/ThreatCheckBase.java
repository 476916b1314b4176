/*
 * Base for checks keyed by threatCheckKey that also save their failure state in a PreferenceStore.
 * runCheck updates the listener's status with STATUS_FLAG, records the key, stores whether any
 * part of the result failed under CheckState.Flag.THREAT_CHECK, and logs the result. It then
 * reports a threat on failure and records a detail when the result is marked detected. isSupported
 * returns true, while isActive depends on whether the threat is enabled for this key.
 */
package com.zallador.talsec.security;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class ThreatCheckBase extends SecurityCheck {
    public static final String firstConstant = StringDecoder.decodeString("");
    public static final int STATUS_FLAG = 2;

    public final PreferenceStore preferences;
    public final ThreatListener runner;

    public ThreatCheckBase(ThreatEventSender sender, PreferenceStore preferences, ThreatListener listener) {
        super(sender);
        this.preferences = preferences;
        this.runner = listener;
    }

    public void runCheck(CheckResult result) {
        updateStatus(runner.getStatus(), STATUS_FLAG);
        runner.record(runner.getChecks().threatCheckKey());
        // The flag is written on every run, true or false, so the stored value always matches the
        // latest result.
        storeFlag(result.hasAnyFailure());
        logResult(StringDecoder.decodeString(""), result);
        if(result.hasAnyFailure()) {
            // The trailing false argument is passed to a three-argument reportThreat, unlike the
            // two-argument call in CheckRunnerBase.
            reportThreat(StringDecoder.decodeString(StringDecoder.hexToBytes("")), runner.getChecks().threatCheckKey(), false);
        }
        if(result.isDetected()) {
            runner.recordDetail(runner.getChecks().threatCheckKey(), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
        }
    }

    public void reportThreat(String tag) {
        // Forwards the tag to reportDetection, paired with a fixed second string.
        super.reportDetection(tag, StringDecoder.decodeString(""));
    }

    public final void storeFlag(boolean value) {
        preferences.setFlag(CheckState.Flag.THREAT_CHECK, value);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isActive() {
        return isThreatEnabled(runner.getChecks().threatCheckKey());
    }
}
