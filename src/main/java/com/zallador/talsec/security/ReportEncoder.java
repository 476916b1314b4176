/*
 * Maps one report message to one encoded string; how it is encoded is up to the implementation.
 */
package com.zallador.talsec.security;

public interface ReportEncoder {
    String encode(String message);
}
