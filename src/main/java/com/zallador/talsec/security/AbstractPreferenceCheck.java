/*
 * Runs the same result pipeline as the key-based check, but tied to the preference threat and
 * status flag 32. It also holds a PreferenceStore so subclasses can persist a PREFERENCE_CHECK
 * flag through setStoredFlag. InstallerSourceCheck does this from inside its evaluation lambda.
 * applyResult updates status, signals start and logs the result.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import com.zallador.talsec_security.security.runner.BaseCheck;
import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractPreferenceCheck extends BaseCheck {
    final static public String PREF_KEY_ENABLED = decodeString("");
    final static public String PREF_KEY_SOURCE = xorDecode(hexToBytes(""));
    final public ThreatListener checkRunner;
    public static final int STATUS_FLAG = 32;
    final public PreferenceStore preferences;

    public AbstractPreferenceCheck(ThreatEventSender threatSender, PreferenceStore prefs, ThreatListener checkRunner) {
        super(threatSender);

        preferences = prefs;
        this.checkRunner = checkRunner;
    }

    public void applyResult(CheckResult checkResult) {
        updateStatus(checkRunner.getStatus(), STATUS_FLAG);

        checkRunner.onCheckStarted(checkRunner.getThreats().preferenceThreat());

        logResult(decodeString(""), checkResult);
        // A failure in any sub-result is reported here, but onThreatDetected below also needs
        // isDetected. For (true, true, false), hasAnyFailure is true while isDetected is false, so
        // only the report is made.
        if (checkResult.hasAnyFailure()) {
            reportThreat(xorDecode(hexToBytes("")), checkRunner.getThreats().preferenceThreat());
        }

        if (checkResult.isDetected()) {
            checkRunner.onThreatDetected(checkRunner.getThreats().preferenceThreat(), xorDecode(hexToBytes("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return isThreatEnabled(checkRunner.getThreats().preferenceThreat());
    }

    public void setStoredFlag(boolean safe) {
        preferences.setFlag(CheckState.Flag.PREFERENCE_CHECK, safe);
    }

    @Override
    public boolean usesRuntimeCheck() {
        return true;
    }
}
