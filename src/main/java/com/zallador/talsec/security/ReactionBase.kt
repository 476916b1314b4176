/*
 * Base reaction that logs each check result, reports a threat when any check failed, and passes
 * the suspicious apps to its ThreatListener when something was detected; instances are neither
 * critical nor repeatable.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.api.SuspiciousAppInfo
import com.zallador.talsec_security.security.runner.AbstractReaction
import com.zallador.talsec_security.security.runner.ThreatListener

abstract class ReactionBase(logger: ThreatEventSender,
              private val reaction: ThreatListener
): AbstractReaction(logger) {

    fun reportResult(checkResult: CheckResult, suspiciousApps: ArrayList<SuspiciousAppInfo>) {
        logResult(StringDecoder.decode(StringDecoder.unpack("")),
                checkResult)
        // The two conditions are tested independently, so one result can both report a threat and
        // trigger the listener.
        if (checkResult.hasAnyFailure()) {
            reportThreat(StringDecoder.decode(StringDecoder.unpack("")), 1)
        }
        if (checkResult.isDetected()) {
            reaction.react(StringDecoder.decode(StringDecoder.unpack("")), suspiciousApps)
        }
    }

    override fun isCritical(): Boolean {
        return false
    }

    override fun isRepeatable(): Boolean {
        return false
    }

    companion object {
        val TAG: String = StringDecoder.decode("")
    }
}
