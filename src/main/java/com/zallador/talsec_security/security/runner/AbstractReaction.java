/*
 * runsAtStart returns isCritical and repeats returns isRepeatable, so SecurityCheck's isSupported
 * and isActive chains are no longer consulted for these two answers.
 */
package com.zallador.talsec_security.security.runner;

import com.zallador.talsec.security.SecurityCheck;
import com.zallador.talsec.security.ThreatEventSender;

// a family of checks that names its two answers isCritical and isRepeatable
public abstract class AbstractReaction extends SecurityCheck {
    public AbstractReaction(ThreatEventSender sender) {
        super(sender);
    }

    public abstract boolean isCritical();

    public abstract boolean isRepeatable();

    @Override
    public boolean runsAtStart() {
        return isCritical();
    }

    @Override
    public boolean repeats() {
        return isRepeatable();
    }
}
