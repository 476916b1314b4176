/*
 * Abstract threat check with the same flow as PrimaryScanTask, but tied to the config's secondary
 * check, SCAN_ID 8 and the SECONDARY_SCAN flag. runScan updates status, records the check, saves
 * the flag, logs the result and reports on failure or detection. isEnabled and isActive both
 * always return false.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ThreatCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class SecondaryScanTask extends ThreatCheck {
    public static final int SCAN_ID = 8;
    public static final String KEY_PRIMARY = StringDecoder.decodeString("");
    public final PreferenceStore preferences;
    public final ThreatListener runner;

    public SecondaryScanTask(ThreatEventSender threatEventSender, PreferenceStore preferences, ThreatListener runner) {
        super(threatEventSender);
        this.preferences = preferences;
        this.runner = runner;
    }

    /**
     * Order: status and record come before saveFlag. On failure, reportThreat is called with an
     * extra false argument, which the primary task does not pass.
     */
    public void runScan(CheckResult result) {
        updateStatus(runner.getStatus(), SCAN_ID);
        runner.record(runner.getConfig().getSecondaryCheck());
        saveFlag(result.isDetected());
        logResult(StringDecoder.decodeString(""), result);
        if (result.hasAnyFailure())
            reportThreat(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), runner.getConfig().getSecondaryCheck(), false);
        if (result.isDetected())
            runner.recordDetail(runner.getConfig().getSecondaryCheck(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
    }

    public final void saveFlag(boolean malwareDetectionResult) {
        preferences.setFlag(CheckState.Flag.SECONDARY_SCAN, malwareDetectionResult);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
