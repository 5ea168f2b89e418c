package com.caldenex.proximity.myna;

/**
 * Why initializing Myna failed.
 */
public enum InitError {
    /** The device has no accelerometer to sample. */
    NO_ACCELEROMETER,

    /** MynaService could not be bound. */
    BIND_FAILED
}
