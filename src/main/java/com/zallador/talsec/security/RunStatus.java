/*
 * Keeps a bitmask of the check families that have run and a running switch, both guarded by the
 * instance lock. addFlag ORs bits in: adding 1 and then 4 gives 5, and adding 4 again changes
 * nothing. No method clears the bits.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ScanRunner;

// the run status: which check families have run, and whether the library runs
public final class RunStatus implements ScanRunner.Storage {
    public final Context context;
    public int flags;
    public boolean running;

    public RunStatus(Context context) {
        this.context = context;
    }

    public synchronized void markRunning() {
        running = true;
    }

    public synchronized void markStopped() {
        running = false;
    }

    @Override
    public synchronized void addFlag(int family) {
        flags |= family;
    }

    @Override
    public synchronized int getFlags() {
        return flags;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }
}
