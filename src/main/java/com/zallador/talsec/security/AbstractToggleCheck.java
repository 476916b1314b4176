/*
 * Runs the threat check for the toggle threat. The check is always active and is enabled only when
 * that threat type is enabled. Each performCheck run records ENABLED_FLAG in the listener's
 * status, announces the check and persists whether the result was a detection. It then logs the
 * result, reports the threat on any failure and notifies the listener of a detection.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ThreatCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractToggleCheck extends ThreatCheck {

    public static final String PRIMARY_KEY = StringDecoder.decodeString("");
    public static final String SECONDARY_KEY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public static final int ENABLED_FLAG = 1;
    public final PreferenceStore storage;
    public final ThreatListener checks;

    public AbstractToggleCheck(ThreatEventSender sender, PreferenceStore storage, ThreatListener checks) {
        super(sender);
        this.storage = storage;
        this.checks = checks;
    }

    public void performCheck(CheckResult r) {
        updateStatus(checks.getStatus(), ENABLED_FLAG);
        checks.onCheckStarted(checks.getThreatTypes().getToggleThreat());
        // The detection state is stored before logging and reporting, so the TOGGLE flag already
        // reflects this run if a later step throws.
        saveFlag(r.isDetected());
        logResult(StringDecoder.decodeString(""), r);
        if (r.hasAnyFailure()){
            reportThreat(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), checks.getThreatTypes().getToggleThreat());
        }
        if (r.isDetected()){
            checks.onThreatDetected(checks.getThreatTypes().getToggleThreat(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return isThreatEnabled(checks.getThreatTypes().getToggleThreat());
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * The method is final so subclasses cannot change where performCheck keeps the detection
     * state.
     */
    public final void saveFlag(boolean active){
        storage.setFlag(CheckState.Flag.TOGGLE, active);
    }
}
