/*
 * Abstract threat check that turns one CheckResult into a status update, a stored flag, a log
 * entry and optional threat reports, all tied to the config's primary check. runScan does all of
 * this in a fixed order. isActive depends on whether that check's threat is enabled, while
 * isEnabled always returns false.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.runner.ThreatCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class PrimaryScanTask extends ThreatCheck {
    public static final int SCAN_ID = 4;
    public static final String KEY_PRIMARY = StringDecoder.decodeString("");
    public static final String KEY_SECONDARY = StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
    public final PreferenceStore preferences;
    public final ThreatListener runner;

    public PrimaryScanTask(ThreatEventSender threatEventSender, PreferenceStore preferences, ThreatListener runner) {
        super(threatEventSender);
        this.preferences = preferences;
        this.runner = runner;
    }

    /**
     * Order: status is updated with SCAN_ID 4 and the check is recorded before the flag is saved,
     * so the stored flag always matches the result logged next.
     */
    public void runScan(CheckResult result) {
        updateStatus(runner.getStatus(), SCAN_ID);
        runner.record(runner.getConfig().getPrimaryCheck());
        saveFlag(result.isDetected());
        logResult(StringDecoder.decodeString(""), result);
        // A threat is reported only when some part of the result failed. A detection additionally
        // records a detail on the runner, so one result can trigger both.
        if (result.hasAnyFailure()) {
            reportThreat(StringDecoder.xorDecode(StringDecoder.hexToBytes("")), runner.getConfig().getPrimaryCheck());
        }
        if (result.isDetected())
            runner.recordDetail(runner.getConfig().getPrimaryCheck(), StringDecoder.xorDecode(StringDecoder.hexToBytes("")));
    }

    @Override
    public boolean isActive() {
        return isThreatEnabled(runner.getConfig().getPrimaryCheck());
    }

    /**
     * Overwrites the PRIMARY_SCAN flag with the latest detection result, so after every runScan it
     * holds only the last outcome.
     */
    public final void saveFlag(boolean malwareDetectionResult) {
        preferences.setFlag(CheckState.Flag.PRIMARY_SCAN, malwareDetectionResult);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
