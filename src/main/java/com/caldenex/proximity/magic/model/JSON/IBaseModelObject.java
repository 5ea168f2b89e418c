/*
 * Contract for models that load from and save to JSON strings.
 */
package com.caldenex.proximity.magic.model.JSON;

public interface IBaseModelObject {
    void deserialize(String jsonString);
    String serialize();
}
