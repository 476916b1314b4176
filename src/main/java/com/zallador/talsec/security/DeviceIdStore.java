/*
 * Keeps a random UUID and a Base64-encoded byte blob in the storage inherited from HashedStorage,
 * and exposes a path from AssetHashExtractor. The UUID is read back on later constructions, so it
 * stays stable while the stored entry exists.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

final public class DeviceIdStore extends HashedStorage {
    public static final String PREF_KEY_DEVICE_ID = decodeString("");
    public static final String PREF_KEY_BACKUP = xorDecode(hexToBytes(""));
    final public String deviceId;
    final public AssetHashExtractor fileStore;

    public DeviceIdStore(Context ctx) {
        super(ctx);
        // A new random id is generated and stored only on first use
        if (!containsKey(decodeString(""))) {
            deviceId = UUID.randomUUID().toString();
            putValue(decodeString(""), deviceId);
        } else {
            deviceId = getValue(decodeString(""));
        }
        fileStore = new AssetHashExtractor(ctx);
    }

    public void saveEncodedBytes(byte[] encodedIds) {
        // NO_WRAP keeps the text on one line, and loadBytes decodes with the same flag so the
        // bytes round-trip.
        String encodedValues = Base64.encodeToString(encodedIds, Base64.NO_WRAP);
        putValue(decodeString(""), encodedValues);
    }

    public String getStoredId() {
        return fileStore.getPath();
    }

    public byte[] loadBytes() {
        if (!containsKey(decodeString(""))) {
            // With nothing stored, a two-byte zero array is returned rather than null.
            return new byte[2];
        } else {
            return Base64.decode(getValue(xorDecode(hexToBytes(""))), Base64.NO_WRAP);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
