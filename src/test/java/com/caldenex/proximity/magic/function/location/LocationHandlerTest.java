/*
 * Starts LocationHandler on a separate daemon thread, with fine-location permission granted and
 * the network and passive providers enabled. It then checks that each provider ends up with
 * exactly one update listener.
 */
package com.caldenex.proximity.magic.function.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** LocationHandler on its own thread, as ProximityMagicManager starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHandlerTest {

    @Test
    public void networkAndPassiveProvidersAreBothWatched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permission and providers must be in place before initHandler runs, or there would be
        // nothing to register with.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true);

        Thread thread = new Thread(() -> new LocationHandler(app).initHandler(), "LocationHandler");
        // A daemon thread cannot keep the test JVM alive if initHandler never returns.
        thread.setDaemon(true);
        thread.start();
        // Polls for up to 100 × 50 ms = 5 s, using the passive listener's appearance as the sign
        // that registration has happened.
        for (int i = 0; i < 100 && locations.getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).isEmpty(); i++) {
            Thread.sleep(50);
        }

        // Exactly one listener per provider also rules out duplicate registration.
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.PASSIVE_PROVIDER).size());
    }
}
