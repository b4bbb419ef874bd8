/*
 * Unwraps a response envelope marked by a numeric success member: only the value 1 causes msg to
 * be parsed into the requested type, and any other value yields null.
 */
package org.bridalor.cityscape.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityscape.utils.LogUtil;

public class MarvelSuccessDeserializer<T> implements JsonDeserializer<T> {
    @Override
    public T deserialize(final JsonElement je, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        LogUtil.d(je.toString());
        // For example, success 0 or 2 skips parsing and this null is returned unchanged.
        T pojo = null;
        // Check success flag
        if (1 == je.getAsJsonObject().get("success").getAsInt()) {
            // Extract msg
            JsonElement data = je.getAsJsonObject().get("msg");
            pojo = new Gson().fromJson(data, typeOfT);
        }

        return pojo;
    }
}
