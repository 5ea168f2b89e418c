/*
 * Holds recognized items; getItems returns the array itself, null until assigned.
 */
package com.caldenex.proximity.myna;

/**
 * Recognition result.
 * 
 */
public class RecognitionResult implements Result {

    RecognizedItem[] items;

    private InitError info = null;

    public RecognitionResult() {
    }

    /**
     * @return the items
     */
    public RecognizedItem[] getItems() {
        return items;
    }
}
