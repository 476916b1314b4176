/*
 * Turns constant hex strings into text. hexToBytes packs each pair of hex digits into one byte.
 * xorDecode combines byte i with key byte i modulo the key length, then builds a String with the
 * platform's default charset. The other entry points chain or forward to these two.
 */
package com.zallador.talsec.security;

// Decodes hex-encoded strings that were XOR-ed with a repeating key
public class StringDecoder {
    public static byte[] xorKey = new byte[] { };

    public static String xorDecode(byte[] val) {
        byte[] decoded = new byte[val.length];
        for (int i=0; i<val.length; ++i) {
            decoded[i] = (byte) (val[i] ^ xorKey[i % xorKey.length]);
        }
        return new String(decoded);
    }

    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Each pair of hex digits gives one byte, for example "4f" gives (4 << 4) + 15 = 79, so
        // the input is expected to have even length.
        for (int i = 0, j = 0; i < s.length(); i+=2, j++) {
            data[j] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static String decodeString(String hexvalue) {
        return xorDecode(hexToBytes(hexvalue));
    }

    public static String decode(String hexvalue) {
        return decodeString(hexvalue);
    }

    public static String decodeString(byte[] val) {
        return xorDecode(val);
    }

    // the step before decoding; the text passes through as it is
    public static String prepareString(String value) {
        return value;
    }

    public static String preDecode(String value) {
        return prepareString(value);
    }

    public static String unpack(String value) {
        return prepareString(value);
    }
}
