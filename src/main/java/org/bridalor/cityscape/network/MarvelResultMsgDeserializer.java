/*
 * Unwraps a response envelope whose payload sits under msg: a true result member yields msg parsed
 * into the requested type, while a false one yields null.
 */
package org.bridalor.cityscape.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityscape.utils.LogUtil;

public class MarvelResultMsgDeserializer<T> implements JsonDeserializer<T> {
    @Override
    public T deserialize(final JsonElement je, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        LogUtil.d("TAG", je.toString());
        // Stays null unless result is true, so callers get null for a failed response rather than
        // an exception.
        T pojo = null;
        // Check result
        if (je.getAsJsonObject().get("result").getAsBoolean()) {
            // Extract msg
            JsonElement data = je.getAsJsonObject().get("msg");
            // Parsed with a new default Gson, so the calling Gson's registered adapters do not
            // apply to msg.
            pojo = new Gson().fromJson(data, typeOfT);
        }

        return pojo;
    }
}
