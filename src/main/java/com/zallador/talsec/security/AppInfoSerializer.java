/*
 * Copies a DeviceProfile's package name, app id and installer name into a new JSONObject. A null
 * value leaves its key out, because JSONObject.put with null removes the mapping.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoSerializer {
    public JSONObject serialize(DeviceProfile profile) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decodeString(""), profile.getPackageName());
        json.put(StringDecoder.decodeString(""), profile.getAppId());
        json.put(StringDecoder.decodeString(""), profile.getInstallerName());
        return json;
    }
}
