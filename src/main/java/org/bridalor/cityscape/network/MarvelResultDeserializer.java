/*
 * Unwraps a response envelope: when its boolean result member is true, the data member is parsed
 * into the requested type, and otherwise deserialization yields null instead of an object.
 */
package org.bridalor.cityscape.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityscape.utils.LogUtil;

public class MarvelResultDeserializer<T> implements JsonDeserializer<T> {
    @Override
    public T deserialize(final JsonElement je, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        LogUtil.e(je.toString());
        T pojo = null;

        // Check result
        if (je.getAsJsonObject().get("result").getAsBoolean()) {
            // Extract data
            JsonElement data = je.getAsJsonObject().get("data");
            // A fresh default Gson parses the nested data, so adapters registered on the calling
            // Gson are not applied to it.
            pojo = new Gson().fromJson(data, typeOfT);
        }

        return pojo;
    }
}
