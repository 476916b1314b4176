/*
 * Each run walks the registry's current checks and starts again, on the thread that calls run,
 * every non-null check whose repeats() is true, using the context given at construction. An
 * exception from one start ends that pass.
 */
package com.zallador.talsec.security;

import android.content.Context;

// re-runs the checks that ask to be repeated
public final class MonitoringTask implements Runnable {
    public final CheckRegistry registry;
    public final Context context;

    public MonitoringTask(CheckRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        for (SecurityCheck check : registry.listChecks()) {
            if (check != null && check.repeats()) {
                check.start(context);
            }
        }
    }
}
