/*
 * Immutable key/value pair that writes itself into a JSONObject as one property. Equality is
 * value-based over both fields, so entries work as set elements or map keys. A null value is
 * replaced at construction by a constant, while a null key is kept as it is.
 */
package com.zallador.talsec.security;

import static com.zallador.talsec.security.StringDecoder.decodeString;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValueEntry implements JsonWritable {
    public final String key;
    public final String value;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        if (value == null) {
            this.value = decodeString("");
        } else {
            this.value = value;
        }
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        json.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeyValueEntry that = (KeyValueEntry) o;
        return Objects.equals(key, that.key) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
