/*
 * Logs each JSON element and parses the whole element into the requested type with a fresh default
 * Gson, without unwrapping it or checking any field.
 */
package org.bridalor.cityscape.network;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.bridalor.cityscape.utils.LogUtil;

public class MarvelBooleanDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(final JsonElement je, final Type typeOfT, final JsonDeserializationContext context)
            throws JsonParseException {
        LogUtil.d(je.toString());
        // A new default Gson does the parsing, so adapters registered on the calling Gson are not
        // applied here.
        return new Gson().fromJson(je, typeOfT);
    }
}
