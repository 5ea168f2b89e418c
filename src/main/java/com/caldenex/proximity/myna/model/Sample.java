/*
 * Holds one snapshot of sensor readings plus a timestamp. All six vectors are three-element arrays
 * allocated in the constructor; copyFrom overwrites them by value, and toString renders the whole
 * snapshot as one comma-separated line.
 */
package com.caldenex.proximity.myna.model;

public class Sample {
    /** With gravity. */
    public float[] acceleration;

    /** Angular velocity. */
    public float[] angularVelocity;

    /** Gravity vector. */
    public float[] gravity;

    /** Magnetic field vector. */
    public float[] magneticField;

    /** Orientation: Yaw-Pitch-Roll. */
    public float[] orientation;

    /** Acceleration in world coordinates. */
    public float[] linearAcceleration;

    public float light;

    public float temperature;

    public float pressure;

    public long timestamp;

    public Sample() {
        acceleration = new float[3];
        angularVelocity = new float[3];
        gravity = new float[3];
        magneticField = new float[3];
        orientation = new float[3];
        linearAcceleration = new float[3];

        // Creation time by default; copyFrom and the sampling loop overwrite it.
        timestamp = System.currentTimeMillis();
    }

    public void copyFrom(Sample source) {
        // Copies into this sample's own arrays instead of sharing source's, so later changes to
        // source do not show here; both sides need vectors of at least three elements.
        System.arraycopy(source.acceleration, 0, acceleration, 0, 3);
        System.arraycopy(source.angularVelocity, 0, angularVelocity, 0, 3);
        System.arraycopy(source.gravity, 0, gravity, 0, 3);
        System.arraycopy(source.magneticField, 0, magneticField, 0, 3);
        System.arraycopy(source.orientation, 0, orientation, 0, 3);
        System.arraycopy(source.linearAcceleration, 0, linearAcceleration, 0, 3);
        light = source.light;
        temperature = source.temperature;
        pressure = source.pressure;
        timestamp = source.timestamp;
    }

    @Override
    public String toString() {
        return format();
    }

    private String formatVector(float[] v) {
        return String.valueOf(v[0]) + "," + String.valueOf(v[1]) + "," + String.valueOf(v[2]);
    }

    private String format() {
        // Yields 22 values: six vectors of three, then light, pressure, temperature and timestamp.
        // Pressure comes before temperature here, unlike the field order.
        return formatVector(acceleration) + ","
                + formatVector(angularVelocity) + ","
                + formatVector(gravity) + ","
                + formatVector(magneticField) + ","
                + formatVector(orientation) + ","
                + formatVector(linearAcceleration) + ","
                + String.valueOf(light) + ","
                + String.valueOf(pressure) + ","
                + String.valueOf(temperature) + ","
                + String.valueOf(timestamp);
    }
}
