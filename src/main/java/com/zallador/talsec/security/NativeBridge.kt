/*
 * Exposes four static entry points, callable from Java as static methods through @JvmStatic, each
 * forwarding its call to Natives and returning that result directly.
 */
package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeBridge {

    @JvmStatic
    fun getNativeStrings(): Array<String> {
        return Natives.d()
    }

    @JvmStatic
    fun getNativeIntegers(): IntArray {
        return Natives.h()
    }

    @JvmStatic
    fun getNativeFlag(): Boolean {
        return Natives.i()
    }

    @JvmStatic
    fun verifyApks(apks: Array<String?>): Boolean {
        return Natives.a(apks)
    }
}
