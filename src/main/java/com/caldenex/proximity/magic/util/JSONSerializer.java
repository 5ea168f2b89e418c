/*
 * Turns values into org.json structures and text by recursion in toJSON. Collections become
 * arrays, and maps and AttributeResults become objects. BaseModelObject models become objects of
 * their annotated fields, and anything else is passed through for org.json to write. Reflection
 * and JSON errors are rethrown unchecked as IllegalArgumentException, so serialize declares no
 * exception.
 */
package com.caldenex.proximity.magic.util;

import com.caldenex.proximity.magic.model.JSON.BaseModelObject;
import com.caldenex.proximity.magic.model.JSON.response.AttributeResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Writes models as JSON objects (their annotated fields) and lists as JSON arrays.
 */
public class JSONSerializer {

    public static String serialize(Object object) {
        // A null argument gives JSONObject.NULL, whose text is "null".
        return toJSON(object).toString();
    }

    static Object toJSON(Object value) {
        // Null collection items and null map values come out as JSON null, while null model fields
        // are left out in modelToJSON.
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJSON(item));
            }
            return array;
        }
        if (value instanceof Map) {
            return mapToJSON((Map<?, ?>) value);
        }
        // Checked before BaseModelObject, so an AttributeResult is always written as its values
        // map rather than as its fields.
        if (value instanceof AttributeResult) {
            return mapToJSON(((AttributeResult) value).values);
        }
        if (value instanceof BaseModelObject) {
            return modelToJSON(value);
        }
        return value;
    }

    private static JSONObject mapToJSON(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are written with String.valueOf, so a number key becomes its text and a
                // null key becomes "null".
                json.put(String.valueOf(entry.getKey()), toJSON(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static JSONObject modelToJSON(Object model) {
        JSONObject json = new JSONObject();
        // Walks from the runtime class up to Object, as the deserializer does, so inherited fields
        // are written too; keyOf works out a dynamic key for each model.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JSONProperty.PROPERTY property = field.getAnnotation(JSONProperty.PROPERTY.class);
                if (property == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(model);
                    if (value != null) {
                        json.put(JSONProperty.keyOf(model, property), toJSON(value));
                    }
                } catch (IllegalAccessException | JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json;
    }
}
