/*
 * Drives BeaconHandler with nearest-beacon changes against a proximity server started once for the
 * class. It records each POI list the handler delivers as one space-joined string. The tests check
 * three things: lookups that overlap or repeat are served from cache or a running request, a
 * beacon listed under two buildings costs one request, and a failed login does not block later
 * beacons. The server's request log is shared by all tests in the class, so checks on it count
 * only the entries added after the test began.
 */
package com.caldenex.proximity.magic.function.beacon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caldenex.proximity.corelibrary.model.CABeacon;
import com.caldenex.proximity.magic.CAMagicPOI;
import com.caldenex.proximity.magic.function.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import proximityserver.ProximityServer;
import proximityserver.SdkServer;

/** Nearest-beacon changes through the lookup chain against the stand-in proximity server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconHandlerTest {

    /**
     * Beacon UUIDs known to the server's data; the expected names in each test show which POIs
     * each one yields.
     */
    private static final String HALL = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private static final String STUDIO = "fda50693-a4e2-4fb1-afcf-c6eb07647825";
    private static final String PASSAGE = "b9407f30-f5f8-466e-aff9-25556b57fe6d";

    private static ProximityServer server;
    private final List<String> delivered = new ArrayList<>();
    private BeaconHandler handler;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop(server);
    }

    @Before
    public void setUp() {
        // Resets the credentials on every test because the login-failure test switches to a wrong
        // secret.
        ServerConfig.initConfig("jw_tuan", "jw_tuan-secret", true, false);
        handler = new BeaconHandler(RuntimeEnvironment.getApplication());
        // Joins the names of one delivery with single spaces; for example, Stage and Ticket booth
        // become "Stage Ticket booth".
        handler.registerNotifier(pois -> {
            StringBuilder names = new StringBuilder();
            for (CAMagicPOI poi : pois) {
                names.append(names.length() > 0 ? " " : "").append(poi.getName());
            }
            delivered.add(names.toString());
        });
    }

    /** Lets any further answers arrive. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling plus 50 ms real sleeps give about one second for replies from
        // network threads to be posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void mappedBeaconWaitsForTheRunningLookup() throws Exception {
        handler.onChangeNearestBeacon(new CABeacon(HALL, 10, 300));
        SdkServer.await(() -> delivered.size() == 1);

        // 10/301 is now known to be in the hall, but its POIs are not cached yet.
        handler.onChangeNearestBeacon(new CABeacon(STUDIO, 1, 7));
        handler.onChangeNearestBeacon(new CABeacon(HALL, 10, 301));
        // At least three deliveries, then settling, makes sure no late extra delivery slips in
        // before the last change.
        SdkServer.await(() -> delivered.size() >= 3);
        settle();
        // The assertion follows without any wait, so this repeated studio beacon must be answered
        // at once from what the first studio lookup cached.
        handler.onChangeNearestBeacon(new CABeacon(STUDIO, 1, 7));

        assertEquals(Arrays.asList("Stage Ticket booth", "Practice room", "Ticket booth", "Practice room"), delivered);
    }

    @Test
    public void beaconInTwoBuildingsIsLookedUpOnce() throws Exception {
        // A baseline, because earlier tests' requests are already in the shared log.
        int seen = server.requests().size();

        handler.onChangeNearestBeacon(new CABeacon(PASSAGE, 2, 3));
        SdkServer.await(() -> delivered.size() >= 1);
        settle();

        List<String> after = server.requests().subList(seen, server.requests().size());
        assertEquals(Arrays.asList("Passage"), delivered);
        // Log entries read as "path status". The passage beacon belongs to two buildings, yet it
        // must produce exactly one successful /nearby-pois request.
        assertEquals(after.toString(), 1, Collections.frequency(after, "/nearby-pois 200"));
    }

    @Test
    public void lookupWhoseLoginFailsLetsTheNextBeaconThrough() throws Exception {
        // Expiring tokens forces a fresh login, and the wrong secret makes that login answer 401.
        server.expireTokens();
        ServerConfig.initConfig("jw_tuan", "wrong-secret", true, false);
        handler.onChangeNearestBeacon(new CABeacon(STUDIO, 1, 7));
        SdkServer.await(() -> server.requests().contains("/auth/access-token 401"));
        settle();

        ServerConfig.initConfig("jw_tuan", "jw_tuan-secret", true, false);
        // With the right secret back, this beacon must still be looked up; a handler left waiting
        // on the failed lookup would never deliver.
        handler.onChangeNearestBeacon(new CABeacon(HALL, 10, 300));

        SdkServer.await(() -> delivered.contains("Stage Ticket booth"));
    }
}
