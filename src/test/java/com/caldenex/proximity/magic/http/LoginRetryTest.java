package com.caldenex.proximity.magic.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.caldenex.proximity.magic.function.ServerConfig;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proximityserver.ProximityServer;

/** The app starts while the proximity server is down: a later command logs in once it is up. */
@RunWith(RobolectricTestRunner.class)
public class LoginRetryTest {

    private final ProximityServer server;
    private final int port;

    public LoginRetryTest() throws Exception {
        server = new ProximityServer(new File("stubs/proximityserver/data.json"));
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + port + "/api/v1");
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY);
        server.stop();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void failedLoginLetsTheNextCommandLogIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        idle(40);
        server.start(port);

        CAMagicProximityManager.getInstance().startMonitoring();

        for (int i = 0; i < 200 && !server.requests().contains("/regions 200"); i++) {
            idle(1);
        }
        assertTrue(server.requests().toString(), server.requests().contains("/auth/access-token 200")
                && server.requests().contains("/regions 200"));
    }
}
