/*
 * Maps the state read by AppInfoReader to a boolean and passes it to applyState of the stored-flag
 * superclass. DISABLED and DISABLED_ALT give false, and ENABLED and ENABLED_ALT give true. Any
 * other state takes the default branch, which also gives false.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class SystemStateCheck extends AbstractStoredFlagCheck {


    public final AppInfoReader detector;

    /**
     * The reader is built from the context once, here, and every call to start reuses it.
     */
    public SystemStateCheck(Context context, PreferenceStore storage, ThreatListener checks) {
        super(storage, checks);
        detector = new AppInfoReader(context);
    }

    @Override
    public void start(Context context) {
        evaluateState();
    }

    public void evaluateState() {
        AppInfoReader.State state = detector.readState();
        boolean isEnabled;
        switch (state) {
            case DISABLED:
            case DISABLED_ALT:
                isEnabled = false;
                break;
            case ENABLED:
            case ENABLED_ALT:
                isEnabled = true;
                break;

            default:
                // any other state counts as disabled
                StringDecoder.decodeString("");
                StringDecoder.xorDecode(StringDecoder.hexToBytes(""));
                state.toString();
                isEnabled = false;
                break;
        }

        super.applyState(isEnabled);
    }
}
