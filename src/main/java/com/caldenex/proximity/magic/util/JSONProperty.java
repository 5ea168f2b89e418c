package com.caldenex.proximity.magic.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the model fields that map to JSON keys.
 */
public class JSONProperty {

    /**
     * value is the JSON key. dynamic names a no-argument method of the model that returns the key
     * instead.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface PROPERTY {
        String value() default "";

        String dynamic() default "";
    }

    /**
     * The JSON key of an annotated field of the given model.
     */
    static String keyOf(Object model, PROPERTY property) {
        if (property.dynamic().length() > 0) {
            try {
                return (String) model.getClass().getMethod(property.dynamic()).invoke(model);
            } catch (Exception e) {
                throw new IllegalStateException("no key method " + property.dynamic(), e);
            }
        }
        return property.value();
    }
}
