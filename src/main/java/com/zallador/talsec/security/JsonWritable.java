/*
 * One piece of report content that writes its own entries into a shared JSONObject; SecurityCheck
 * keeps lists of these.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonWritable {
    void writeTo(JSONObject json) throws JSONException;
}
