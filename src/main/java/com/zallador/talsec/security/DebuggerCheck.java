/*
 * Looks for signs of debugging and folds them into a CheckResult for ThreatCheckBase.runCheck. The
 * first sub-result combines whether a debugger is attached and whether the app is built
 * debuggable. The second comes from a tracer value read from a file, and the third is always true.
 * Each probe that finds something reports its own threat before the result is built.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import com.zallador.talsec_security.security.runner.ThreatListener;

public class DebuggerCheck extends ThreatCheckBase {
    public DebuggerCheck(ThreatEventSender threatSender, PreferenceStore prefs, ThreatListener checkRunner) {
        super(threatSender, prefs, checkRunner);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void start(Context context) {
        performCheck(context);
    }

    public final boolean checkAppDebuggable(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            reportThreat(decodeString(""));
            return true;
        }
        return false;
    }

    // Looks for a line starting with the prefix and reports a positive value after it.
    public final boolean checkTracerPid() {
        String prefix = decodeString("");
        // 1000 is the reader's buffer size in characters. Any read or parse failure, including a
        // missing file or text Integer.decode rejects, is swallowed and counts as no tracer.
        try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(xorDecode(hexToBytes("")))),
                            1000)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > prefix.length()) {
                    if (line.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
                        // Parsing starts one character past the prefix, and Integer.decode also
                        // accepts hex and octal forms. The first matching line decides: a trimmed
                        // remainder of 0 returns false without reading further lines.
                        if (Integer.decode(line.substring(prefix.length()+1).trim()) > 0) {
                            reportThreat(xorDecode(hexToBytes("")));
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public final boolean isEmulated() {
        return false;
    }

    public final boolean checkDebuggerConnected() {
        if (Debug.isDebuggerConnected()) {
            reportThreat(decodeString(""));
            return true;
        } else {
            return false;
        }
    }

    public void performCheck(Context context) {
        super.runCheck(
                evaluate(() -> {
                    boolean safe = !checkDebuggerConnected();
                    // The non-short-circuit | makes checkAppDebuggable run, and report, even when
                    // a debugger is already attached; safe stays true only if no signal fires.
                    safe = !(checkAppDebuggable(context) | isEmulated() | !safe);

                    boolean noTracer = !checkTracerPid();

                    return new CheckResult(safe, noTracer, true);
                }));
    }
}
