/*
 * Turns a CheckResult into status updates, listener callbacks and threat reports, all tied to the
 * key threat from the runner's threat set. applyResult first marks the runner's status with flag
 * 64. It then signals that the check started and logs the result. A threat is reported when any of
 * the three sub-results failed, and the listener is told only when the result counts as detected.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import com.zallador.talsec_security.security.runner.BaseCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractCheckWithKey extends BaseCheck {

    final static public String PREF_KEY = decodeString("");
    /**
     * Bit passed to updateStatus along with the runner's status; the preference-based check passes
     * 32 instead.
     */
    static public final int STATUS_FLAG = 64;
    public final ThreatListener runner;

    public AbstractCheckWithKey(ThreatEventSender threatSender, ThreatListener runner) {
        super(threatSender);
        this.runner = runner;
    }

    public void applyResult(CheckResult postCheckResult) {
        updateStatus(runner.getStatus(), STATUS_FLAG);

        runner.onCheckStarted(runner.getThreats().keyThreat());

        logResult(decodeString(""), postCheckResult);
        if (postCheckResult.hasAnyFailure()) {
            reportThreat(xorDecode(hexToBytes("")), runner.getThreats().keyThreat());
        }

        if (postCheckResult.isDetected()) {
            runner.onThreatDetected(runner.getThreats().keyThreat(), xorDecode(hexToBytes("")));
        }
    }

    @Override
    public boolean usesRuntimeCheck() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return isThreatEnabled(runner.getThreats().keyThreat());
    }
}
