/*
 * Fills model objects from JSON text by reflection. deserialize parses the text and hands the
 * object to fill. fill either copies every key into an AttributeResult's values map or walks the
 * model's class chain and sets each annotated, non-static field from its key. convert turns each
 * JSON value into the field's declared type, recursing into lists and nested models, and resolve
 * supplies the concrete type for fields declared with a type variable. Reflection failures while
 * setting a field are rethrown as a JSONException naming the field.
 */
package com.caldenex.proximity.magic.util;

import com.caldenex.proximity.magic.model.JSON.response.AttributeResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fills a model's annotated fields from a JSON object. Keys that are absent or null leave the field
 * as it was.
 */
public class JSONDeserializer {

    public static void deserialize(Object model, String jsonString) throws JSONException {
        // Null text is refused up front; text that is not a JSON object makes the JSONObject
        // constructor throw JSONException.
        if (jsonString == null) {
            throw new JSONException("no JSON text");
        }
        fill(model, new JSONObject(jsonString));
    }

    private static void fill(Object model, JSONObject json) throws JSONException {
        // An AttributeResult takes every key into its map, with nested objects and arrays as maps
        // and lists; keys whose value is null are left out.
        if (model instanceof AttributeResult) {
            Map<String, Object> values = ((AttributeResult) model).values;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = plain(json.get(key));
                if (value != null) {
                    values.put(key, value);
                }
            }
            return;
        }
        // Starts at the model's own class and moves up to Object, so inherited annotated fields
        // are filled too.
        for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JSONProperty.PROPERTY property = field.getAnnotation(JSONProperty.PROPERTY.class);
                if (property == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String key = JSONProperty.keyOf(model, property);
                // An absent or null key skips the field, so the field keeps its default or earlier
                // value.
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // The owner passed on is the model's runtime class, which is where resolve
                    // starts looking for type arguments.
                    field.set(model, convert(json.get(key), field.getGenericType(), model.getClass()));
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    throw new JSONException("field " + field.getName() + ": " + e);
                }
            }
        }
    }

    /**
     * Converts a JSON value to the given field or element type. Type variables are resolved from
     * the generic superclass of the owner class.
     */
    private static Object convert(Object value, Type type, Class<?> owner) throws JSONException, ReflectiveOperationException {
        if (value == JSONObject.NULL) {
            return null;
        }
        // A field declared as a type variable, such as T in a generic base class, is replaced by
        // the argument a subclass gives for T, or by Object when none is found.
        if (type instanceof TypeVariable) {
            type = resolve((TypeVariable<?>) type, owner);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            // Only List-typed fields are converted element by element, using the first type
            // argument; other parameterized types fall back to their raw class below. The result
            // is always a new ArrayList.
            if (List.class.isAssignableFrom(raw)) {
                if (!(value instanceof JSONArray)) {
                    throw new JSONException("not an array: " + value);
                }
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(array.get(i), parameterized.getActualTypeArguments()[0], owner));
                }
                return list;
            }
            type = raw;
        }
        Class<?> target = (Class<?>) type;
        if (target == String.class) {
            // Any JSON value becomes its text, so 5 gives "5" and an object gives its JSON string.
            return value.toString();
        }
        if (target == int.class || target == Integer.class) {
            // Numeric strings are accepted through number, and fractions are cut toward zero, so
            // 3.7 or "3.7" sets 3.
            return number(value).intValue();
        }
        if (target == long.class || target == Long.class) {
            return number(value).longValue();
        }
        if (target == double.class || target == Double.class) {
            return number(value).doubleValue();
        }
        if (target == float.class || target == Float.class) {
            return number(value).floatValue();
        }
        if (target == boolean.class || target == Boolean.class) {
            // A string counts as true only if it reads "true" ignoring case; any other text gives
            // false.
            return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
        }
        if (value instanceof JSONObject) {
            // The nested model needs an accessible no-argument constructor; newInstance failures
            // reach fill as ReflectiveOperationException.
            Object nested = target.newInstance();
            fill(nested, (JSONObject) value);
            return nested;
        }
        // Any other target gets the plain Java form of the value.
        return plain(value);
    }

    private static Type resolve(TypeVariable<?> variable, Class<?> owner) {
        // Checks the generic superclass of each class from the owner upwards. It matches the
        // variable by name and declaring class, then takes the type argument at the same position.
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i].getName().equals(variable.getName())
                            && variables[i].getGenericDeclaration() == variable.getGenericDeclaration()) {
                        return parameterized.getActualTypeArguments()[i];
                    }
                }
            }
        }
        return Object.class;
    }

    private static Number number(Object value) throws JSONException {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // Strings that parse as a double are accepted; any other value raises JSONException
            // quoting it.
            return Double.valueOf(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + value);
        }
    }

    /**
     * A JSON value as plain Java: objects become maps, arrays lists, null stays null.
     */
    private static Object plain(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new java.util.HashMap<String, Object>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
