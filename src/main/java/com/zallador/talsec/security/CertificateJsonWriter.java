/*
 * Turns an X509Certificate into a JSONObject holding its issuer and subject distinguished names,
 * alternative names, unique IDs and serial number. Alternative names pass through
 * collectionToJson, which puts each entry's toString into a JSONArray; if the certificate getter
 * throws, an empty array is used instead, so one bad extension does not stop the whole object.
 * Unique IDs, which the certificate API returns as boolean arrays, become a string of one appended
 * piece per bit in booleanArrayToString.
 */
package com.zallador.talsec.security;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CertificateJsonWriter implements JsonWritable {
    public static final String firstKey = StringDecoder.decodeString("");
    public static final String secondKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String thirdKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String fourthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String fifthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String sixthKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));
    public static final String seventhKey = StringDecoder.decodeString(StringDecoder.hexToBytes(""));

    public JSONObject certificateToJson(X509Certificate certificate) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(StringDecoder.decodeString(""), certificate.getIssuerDN().getName());
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), issuerAltNamesJson(certificate));
        // When the certificate has no issuer unique ID, booleanArrayToString returns null, and
        // org.json's put with a null value removes the key, so the field is simply left out.
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), booleanArrayToString(certificate.getIssuerUniqueID()));
        // The serial number is a BigInteger, which JSONObject accepts as a Number without
        // conversion.
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), certificate.getSerialNumber());
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), certificate.getSubjectDN().getName());
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), subjectAltNamesJson(certificate));
        object.put(StringDecoder.decodeString(StringDecoder.hexToBytes("")), booleanArrayToString(certificate.getSubjectUniqueID()));
        return object;
    }

    public final JSONArray issuerAltNamesJson(X509Certificate certificate) {
        try {
            return collectionToJson(certificate.getIssuerAlternativeNames());
        } catch(Exception exception) {
            return new JSONArray();
        }
    }

    public final JSONArray subjectAltNamesJson(X509Certificate certificate) {
        try {
            return collectionToJson(certificate.getSubjectAlternativeNames());
        } catch(Exception exception) {
            return new JSONArray();
        }
    }

    /**
     * Each bit appends one of two decoded strings in array order, so {true, false, true} appends
     * the true string, the false string, then the true string again.
     */
    public final String booleanArrayToString(boolean[] entries) {
        if(entries == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for(boolean entry : entries) {
            if(entry) {
                builder.append(StringDecoder.decodeString(""));
            } else {
                builder.append(StringDecoder.decodeString(""));
            }
        }
        return builder.toString();
    }

    public final JSONArray collectionToJson(Collection<List<?>> values) {
        JSONArray array = new JSONArray();
        // The certificate getters return null when the extension is absent, which gives an empty
        // array here.
        if(values == null) {
            return array;
        }

        for(Object value : values) {
            // Each entry is a List of a type number and a name, so its toString looks like "[2,
            // example.com]".
            array.put((value).toString());
        }

        return array;
    }
}
