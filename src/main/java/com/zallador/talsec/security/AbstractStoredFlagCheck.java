/*
 * Persists a single safe/unsafe outcome under STORED_FLAG and raises the stored-flag threat on the
 * runner when the outcome is unsafe. applyState announces the start, saves the flag, then
 * notifies, so the stored value is already updated when the listener hears of the threat.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;

import com.zallador.talsec_security.security.runner.ThreatListener;

public abstract class AbstractStoredFlagCheck extends SecurityCheck {
    public static final String TAG = decodeString("");
    final public PreferenceStore storage;
    public final ThreatListener runner;

    public AbstractStoredFlagCheck(PreferenceStore storage, ThreatListener runner) {
        this.storage = storage;
        this.runner = runner;
    }

    public void applyState(boolean safe) {
        runner.onCheckStarted(runner.getThreats().storedFlagThreat());

        storeFlag(safe);
        // A true value only saves the flag.
        if (!safe) {
            runner.onThreatDetected(runner.getThreats().storedFlagThreat(), decodeString(""));
        }
    }

    public final void storeFlag(boolean safe) {
        this.storage.setFlag(CheckState.Flag.STORED_FLAG, safe);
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
