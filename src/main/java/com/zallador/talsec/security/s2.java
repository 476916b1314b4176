package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.runner.ScanRunner;

// the run status: which check families have run, and whether the library runs
public final class s2 implements ScanRunner.Storage {
    public final Context context;
    public int flags;
    public boolean running;

    public s2(Context context) {
        this.context = context;
    }

    public synchronized void g() {
        running = true;
    }

    public synchronized void h() {
        running = false;
    }

    @Override
    public synchronized void addFlag(int family) {
        flags |= family;
    }

    @Override
    public synchronized int getPrimary() {
        return flags;
    }

    @Override
    public synchronized boolean getSecondary() {
        return running;
    }
}
