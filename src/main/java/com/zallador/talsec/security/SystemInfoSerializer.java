/*
 * Turns the runner's storage snapshot into a JSON object with two properties, its flags and
 * whether it is running. A null runner or a null snapshot yields an empty JSONObject instead of an
 * exception.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;
import static com.zallador.talsec.security.StringDecoder.hexToBytes;
import static com.zallador.talsec.security.StringDecoder.xorDecode;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.ScanRunner;

public class SystemInfoSerializer {
    public static final String PRIMARY_KEY = decodeString("");
    public static final String SECONDARY_KEY = xorDecode(hexToBytes(""));

    public JSONObject toJson(ScanRunner storage) throws JSONException {
        JSONObject json = new JSONObject();
        if (storage == null) {
            return json;
        }

        ScanRunner.Storage sysInfoSnapshot = storage.getStorage();
        if (sysInfoSnapshot != null) {
            json.put(decodeString(""), sysInfoSnapshot.getFlags());
            json.put(xorDecode(hexToBytes("")), sysInfoSnapshot.isRunning());
        }
        return json;
    }
}
