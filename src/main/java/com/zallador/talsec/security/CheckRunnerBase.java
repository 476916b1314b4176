/*
 * Base for checks that report through a ThreatListener under the key returned by checkRunnerKey.
 * handleResult records the key, logs the result, reports a threat when any part of the result
 * failed, and records a detail when the result is marked detected. Both isSupported and isActive
 * return false here, and subclasses may override them.
 */
package com.zallador.talsec.security;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class CheckRunnerBase extends SecurityCheck {
    public static final String firstConstant = StringDecoder.decodeString("");
    public final ThreatListener runner;

    public CheckRunnerBase(ThreatEventSender sender, ThreatListener activator) {
        super(sender);
        this.runner = activator;
    }

    public void handleResult(CheckResult result) {
        // The key is recorded on every result, before any threat or detail is reported for it.
        runner.record(runner.getChecks().checkRunnerKey());
        logResult(StringDecoder.decodeString(""), result);
        if(result.hasAnyFailure()) {
            reportThreat(StringDecoder.decodeString(StringDecoder.hexToBytes("")), runner.getChecks().checkRunnerKey());
        }
        if(result.isDetected()) {
            runner.recordDetail(runner.getChecks().checkRunnerKey(), StringDecoder.decodeString(StringDecoder.hexToBytes("")));
        }
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
