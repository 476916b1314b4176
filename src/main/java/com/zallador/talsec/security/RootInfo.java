/*
 * A null build-key string counts as no match; otherwise the answer is a plain substring test.
 */
package com.zallador.talsec.security;

// whether the build keys of the device are the ones the root checks look for
public class RootInfo {
    public final String buildKeys;

    public RootInfo(String buildKeys) {
        this.buildKeys = buildKeys;
    }

    public boolean getValue() {
        return buildKeys != null && buildKeys.contains(StringDecoder.decodeString(""));
    }
}
