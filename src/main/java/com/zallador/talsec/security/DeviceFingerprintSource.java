/*
 * Supplies the device-binding secret; the DeviceFingerprint implementation can return null.
 */
package com.zallador.talsec.security;

public interface DeviceFingerprintSource {
    String getSecret();
}
