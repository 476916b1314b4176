/*
 * Joins Build.SUPPORTED_ABIS, most preferred ABI first, into one string.
 */
package com.zallador.talsec.security;

import android.os.Build;
import android.text.TextUtils;

// the ABIs the device supports
public class ArchInfo {
    public String getValue() {
        return TextUtils.join(StringDecoder.decodeString(""), Build.SUPPORTED_ABIS);
    }
}
