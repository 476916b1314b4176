/*
 * createdAt is fixed when the object is built, in milliseconds since the epoch, and getValue
 * returns it unchanged.
 */
package com.zallador.talsec.security;

// constant part of every report: when this profile was made
public class ReportOptions {
    public final long createdAt = System.currentTimeMillis();

    public long getValue() {
        return createdAt;
    }
}
