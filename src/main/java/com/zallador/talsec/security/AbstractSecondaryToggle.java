/*
 * Runs the threat check for the secondary toggle threat. The check always reports itself as active
 * and is enabled only when that threat type is enabled. performCheck records ALT_FLAG in the
 * listener's status, announces the check and logs the result. It reports the threat with false as
 * the extra argument when any part failed, and then signals a detection. The two save methods
 * write the separate SECONDARY and SECONDARY_TOGGLE flags to the shared PreferenceStore, and
 * performCheck calls neither of them.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ThreatCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractSecondaryToggle extends ThreatCheck {
    public static final String ALT_PRIMARY_KEY = StringDecoder.decodeString("");
    public static final String ALT_SECONDARY_KEY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    /**
     * This value is passed to updateStatus on every run; AbstractToggleCheck passes 1 in the same
     * position.
     */
    public static final int ALT_FLAG = 16;
    public final PreferenceStore storage;
    public final ThreatListener checks;

    public AbstractSecondaryToggle(ThreatEventSender sender, PreferenceStore storage, ThreatListener checks) {
        super(sender);
        this.storage = storage;
        this.checks = checks;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public void performCheck(CheckResult r) {
        updateStatus(checks.getStatus(), ALT_FLAG);
        checks.onCheckStarted(checks.getThreatTypes().getSecondaryToggleThreat());
        logResult(StringDecoder.decodeString(""), r);
        if (r.hasAnyFailure()) {
            reportThreat(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), checks.getThreatTypes().getSecondaryToggleThreat(), false);
        }
        if (r.isDetected()){
            checks.onThreatDetected(checks.getThreatTypes().getSecondaryToggleThreat(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
        }
    }

    public void saveSecondaryFlag(boolean active){
        storage.setFlag(CheckState.Flag.SECONDARY, active);
    }

    @Override
    public boolean isEnabled() {
        return isThreatEnabled(checks.getThreatTypes().getSecondaryToggleThreat());
    }

    /**
     * Writes a flag distinct from the one saveSecondaryFlag writes, so the two values are stored
     * and changed independently.
     */
    public void saveFlag(boolean active){
        storage.setFlag(CheckState.Flag.SECONDARY_TOGGLE, active);
    }

}
