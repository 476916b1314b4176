/*
 * Reads the screen-lock state once per start and passes it to both flag methods of
 * AbstractDualFlagCheck. An unsecured device gives checkAndMark(true) and checkAndClear(false),
 * and a secured device gives the reverse.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class SystemProbeCheck extends AbstractDualFlagCheck {
    public final SystemStateProbe probe;

    public SystemProbeCheck(SystemStateProbe probe, PreferenceStore storage, ThreatListener runner) {
        super(storage, runner);
        this.probe = probe;
    }

    @Override
    public void start(Context context) {
        boolean secured = probe.isActive();
        checkAndMark(!secured);
        checkAndClear(secured);
    }
}
