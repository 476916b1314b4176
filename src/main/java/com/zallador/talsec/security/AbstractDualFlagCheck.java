/*
 * Records two separate boolean outcomes in the PreferenceStore, under FIRST_FLAG and SECOND_FLAG,
 * and raises the matching threat on the shared runner. The two paths read their argument in
 * opposite senses: checkAndMark treats true as a detection, while checkAndClear treats false as
 * one. Both save the argument before notifying and return it unchanged.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractDualFlagCheck extends SecurityCheck {
    public static final String PREF_KEY_SECOND = xorDecode(hexToBytes(""));
    public static final String TAG = decodeString("");
    public final ThreatListener runner;
    public final PreferenceStore storage;

    public AbstractDualFlagCheck(PreferenceStore storage, ThreatListener runner) {
        this.storage = storage;
        this.runner = runner;
    }

    public boolean checkAndMark(boolean detected) {
        // The stored value is the detection outcome itself, so a found threat saves true under
        // FIRST_FLAG.
        saveFirstFlag(detected);
        if (detected) {
            runner.onThreatDetected(runner.getThreats().firstFlagThreat(), decodeString(""));
        }
        return detected;
    }

    public boolean checkAndClear(boolean check) {
        // Only this path announces a start to the runner; checkAndMark goes straight to saving.
        runner.onCheckStarted(runner.getThreats().secondFlagThreat());
        saveSecondFlag(check);
        if (!check) {
            runner.onThreatDetected(runner.getThreats().secondFlagThreat(), decodeString(""));
        }
        return check;
    }

    public final void saveFirstFlag(boolean safe) {
        storage.setFlag(CheckState.Flag.FIRST_FLAG, safe);
    }

    public final void saveSecondFlag(boolean safe) {
        storage.setFlag(CheckState.Flag.SECOND_FLAG, safe);
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean isEnforced() {
        return false;
    }
}
