/*
 * Attempts one reflective static call and reports whether it succeeded. start leads to
 * scheduleCheck, which runs the attempt inside evaluate and passes the result to applyResult from
 * AbstractCheckWithKey. Only the first result flag depends on the call.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;
import com.zallador.talsec_security.security.runner.ThreatListener;

import java.lang.reflect.Method;

public class ReflectiveLoader extends AbstractCheckWithKey {
    public ReflectiveLoader(ThreatEventSender eventSender, ThreatListener threatListener) {
        super(eventSender, threatListener);
    }

    @Override
    public void start(Context context) {
        scheduleCheck(context);
    }

    public void scheduleCheck(Context context) {
        super.applyResult(evaluate(() -> {
            boolean callSucceeded = tryReflectiveCall(context);
            // A successful call gives CheckResult(false, true, true); a failed one gives (true,
            // true, true).
            return new CheckResult(!callSucceeded, true, true);
        }));
    }

    public final boolean tryReflectiveCall(Context context) {
        try {
            Class<?> klass = Class.forName(
                StringDecoder.decodeString("")
            );
            Method m = klass.getMethod(
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    Context.class,
                    TalsecConfig.class);
            // A null receiver requires the method to be static; the TalsecConfig argument is
            // passed as null.
            m.invoke(null, context, null);
            logDetection(
                    StringDecoder.xorDecode(StringDecoder.hexToBytes("")),
                    StringDecoder.xorDecode(StringDecoder.hexToBytes(""))
            );
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    @Override
    public boolean isActive() { return false; }
}
