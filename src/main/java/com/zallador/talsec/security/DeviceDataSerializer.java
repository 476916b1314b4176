/*
 * Builds one JSONObject from thirteen DeviceInfo readings, each stored under a key taken from
 * StringDecoder. The readings are taken in this order at call time. A null reading leaves its key
 * out, because JSONObject.put with null removes the mapping. If two decoded keys were equal, the
 * later put would win.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDataSerializer {
    public JSONObject serialize(DeviceInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decodeString(""), info.getGlobalSettingEnabledText());
        json.put(StringDecoder.decodeString(""), info.isGooglePlayAvailable());
        json.put(StringDecoder.decodeString(""), info.isPackageInstalled());
        json.put(StringDecoder.decodeString(""), info.getSecurityPatch());
        json.put(StringDecoder.decodeString(""), info.getFirstStaticFlag());
        json.put(StringDecoder.decodeString(""), info.getSecondStaticFlag());
        json.put(StringDecoder.decodeString(""), info.getFirstLineCategory());
        json.put(StringDecoder.decodeString(""), info.getFirstCommandOutput());
        json.put(StringDecoder.decodeString(""), info.getSecondCommandOutput());
        json.put(StringDecoder.decodeString(""), info.getThirdCommandOutput());
        json.put(StringDecoder.decodeString(""), info.getBiometricStatus());
        json.put(StringDecoder.decodeString(""), info.readAppInfo());
        json.put(StringDecoder.decodeString(""), info.describeSystemState());
        return json;
    }
}
