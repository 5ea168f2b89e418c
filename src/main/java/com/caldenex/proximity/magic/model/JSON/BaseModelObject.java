/*
 * Base for JSON models: deserialize fills this object's annotated fields from a string through
 * JSONDeserializer, and serialize writes them back through JSONSerializer.
 */
package com.caldenex.proximity.magic.model.JSON;

import com.caldenex.proximity.magic.util.JSONDeserializer;
import com.caldenex.proximity.magic.util.JSONSerializer;

import org.json.JSONException;

abstract public class BaseModelObject implements IBaseModelObject {
    @Override
    public void deserialize(String jsonString) {
        try {
            JSONDeserializer.deserialize(this, jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String serialize() {
        return JSONSerializer.serialize(this);
    }
}
