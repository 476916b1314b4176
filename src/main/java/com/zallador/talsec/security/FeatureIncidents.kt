/*
 * Wraps an int array and writes it into a given JSONObject as one JSONArray under a decoded key,
 * keeping the array's element order.
 */
package com.zallador.talsec.security

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FeatureIncidents internal constructor(  @JvmField val featureTestingIncidents: IntArray ) :
    JsonWritable {

    @Throws(JSONException::class)
    override fun writeTo(json: JSONObject) {
        val arr = JSONArray()
        for (i in featureTestingIncidents) {
            arr.put(i)
        }
        json.put(StringDecoder.decodeString(StringDecoder.preDecode("")), arr)
    }
}
