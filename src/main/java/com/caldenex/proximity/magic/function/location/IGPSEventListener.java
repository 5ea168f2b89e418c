/*
 * Receives a dispatched location change; longitude comes before latitude.
 */
package com.caldenex.proximity.magic.function.location;

public interface IGPSEventListener {
    public void onGPSChanged(double lng, double lat);
}
