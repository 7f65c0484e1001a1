/*
 * Gson deserializer that turns a JSON primitive into a Boolean, true only when its string form is
 * exactly "Y".
 */
package com.cyvetec.iloyalty.helper.serializer;

import com.cyvetec.iloyalty.util.LogController;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class BooleanSerializer implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        LogController.log("hihihi log " + json+ " "+json.getAsJsonPrimitive() +" "+json.getAsString());
        // Any other string, such as "N", "y" or "true", gives false.
        return json.getAsJsonPrimitive().getAsString().equals("Y");
    }
}
