/*
 * start runs both searches inside evaluate and passes the resulting CheckResult to runScan of
 * SecondaryScanTask. evaluate first clears earlier evidence, and a runtime exception in either
 * search yields an all-false result. Each search stops at its first match and logs the matching
 * text as evidence.
 */
package com.zallador.talsec.security;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import com.zallador.talsec_security.security.runner.ThreatListener;

// Looks for a hooking framework: its frames on the current stack, its libraries mapped into this process
public class HookCheck extends SecondaryScanTask {
    public static final String[] HOOK_CLASSES = {
            SecurityConstants.HOOK_CLASS_A, SecurityConstants.HOOK_CLASS_B, SecurityConstants.HOOK_CLASS_C,
            SecurityConstants.HOOK_CLASS_D, SecurityConstants.HOOK_CLASS_E, SecurityConstants.HOOK_CLASS_F,
            SecurityConstants.HOOK_CLASS_G, SecurityConstants.HOOK_CLASS_H, SecurityConstants.HOOK_CLASS_I,
            SecurityConstants.HOOK_CLASS_J, SecurityConstants.HOOK_CLASS_K};
    public static final String[] HOOK_LIBRARIES = {
            SecurityConstants.PATH_ONE, SecurityConstants.PATH_TWO, SecurityConstants.PATH_THREE,
            SecurityConstants.PATH_FOUR, SecurityConstants.PATH_FIVE};

    public HookCheck(ThreatEventSender sender, PreferenceStore preferences, ThreatListener runner) {
        super(sender, preferences, runner);
    }

    @Override
    public void start(Context context) {
        // Both searches always run, the frame search first, because both are constructor
        // arguments. Each argument is true when nothing was found, so a clean run gives (true,
        // true, true).
        runScan(evaluate(() -> new CheckResult(!hasHookFrame(), !hasHookLibrary(), true)));
    }

    public final boolean hasHookFrame() {
        // A new Throwable captures the stack of the thread that called start, including every
        // caller above it. A frame matches when its class name contains an entry of HOOK_CLASSES
        // as a substring.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            for (String name : HOOK_CLASSES) {
                if (frame.getClassName().contains(name)) {
                    logDetection(StringDecoder.decodeString(""), frame.getClassName());
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasHookLibrary() {
        // try-with-resources closes the reader on every exit, including the early return on a
        // match.
        try (BufferedReader reader = new BufferedReader(new FileReader(SecurityConstants.DEFAULT_PATH))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String library : HOOK_LIBRARIES) {
                    if (line.contains(library)) {
                        logDetection(StringDecoder.decodeString(""), line);
                        return true;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // Reaching this line means no line matched. A file that could not be opened or read, whose
        // IOException the empty catch drops, gives the same answer.
        return false;
    }
}
