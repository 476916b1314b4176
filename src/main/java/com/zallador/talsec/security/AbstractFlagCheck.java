/*
 * Runs a threat check that reports itself as neither active nor enabled. Given a CheckResult, it
 * announces the flag threat to the listener and logs the result. It reports the threat when the
 * result has any failure, and passes a detection to the listener.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ThreatCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractFlagCheck extends ThreatCheck {
    public static final String REPORT_KEY = StringDecoder.decodeString("");
    public final ThreatListener checks;

    public AbstractFlagCheck(ThreatEventSender sender, ThreatListener checks) {
        super(sender);
        this.checks = checks;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled() {

        return false;
    }

    /**
     * The steps run in a fixed order: start notification, logging, report, detection callback. A
     * result that both fails and is detected triggers both the report and the listener callback.
     */
    public void performCheck(CheckResult r) {
        checks.onCheckStarted(checks.getThreatTypes().getFlagThreat());
        logResult(StringDecoder.decodeString(""), r);
        if (r.hasAnyFailure()){
            reportThreat(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), checks.getThreatTypes().getFlagThreat());
        }
        if (r.isDetected()){
            checks.onThreatDetected(checks.getThreatTypes().getFlagThreat(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }
}
