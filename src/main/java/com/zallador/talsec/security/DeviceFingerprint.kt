/*
 * Hands out one DeviceFingerprint per application context. getSecret reads
 * Settings.Secure.ANDROID_ID again on every call, so it may return null.
 */
package com.zallador.talsec.security

import android.content.Context
import android.provider.Settings

// The device binding secret: the id that Android gives this app on this device
class DeviceFingerprint private constructor(private val context: Context) : DeviceFingerprintSource {
    override fun getSecret(): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    companion object {
        @Volatile
        private var instance: DeviceFingerprint? = null

        @Synchronized
        fun getInstance(context: Context): DeviceFingerprint {
            val current = instance
            // The cached instance is reused only while the caller's application context is the
            // very same object; any other context replaces it. @Synchronized stops two callers
            // from building separate instances, and @Volatile makes the new instance visible to
            // other threads.
            if (current != null && current.context === context.applicationContext) return current
            return DeviceFingerprint(context.applicationContext).also { instance = it }
        }
    }
}
