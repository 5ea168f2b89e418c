/*
 * Runs each test against a fresh proximity server that starts late on a fixed local port, so the
 * SDK's first contact fails or meets a server that is not up yet. A helper queues an HttpCommand
 * on the shared invoker and collects what its observer receives, leaving out 401s. The tests check
 * three things: startMonitoring still reaches /regions once the server is up, a refused login is
 * tried once and fails the waiting command, and a 404 fails the command once without a new login.
 */
package com.caldenex.proximity.magic.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.caldenex.proximity.magic.CAMagicProximityManager;
import com.caldenex.proximity.magic.function.ServerConfig;
import com.caldenex.proximity.magic.http.command.GetRegionsCommand;
import com.caldenex.proximity.magic.http.command.UploadAddressCommand;
import com.caldenex.proximity.magic.model.JSON.request.AddressInfo;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proximityserver.ProximityServer;

/** The app starts while the proximity server is down: a later command logs in once it is up. */
@RunWith(RobolectricTestRunner.class)
public class LoginRetryTest {

    /** One port for the class: the SDK keeps sending to the server its last login named. */
    private static int port;
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, but all of them
     * reuse the static port.
     */
    private final ProximityServer server;

    public LoginRetryTest() throws Exception {
        server = new ProximityServer(new File("stubs/proximityserver/data.json"));
        // The first instance binds port 0 to learn a free port and closes the socket; later
        // instances reuse that number.
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        // Points the SDK at the local server; the property is cleared again after each test.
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

    /**
     * Sends the command and returns the results its observer got; a 401 is left out, as the SDK's
     * observers do, since the command is sent again after the new login.
     */
    private List<Object> send(HttpCommand command) throws InterruptedException {
        List<Object> results = new ArrayList<>();
        // Observers may be called with other kinds of data as well; everything except the 401
        // marker is kept.
        command.addObserver((observable, data) -> {
            if (!(data instanceof UnauthorizedException)) {
                results.add(data);
            }
        });
        HttpCommandInvoker.getDefault(RuntimeEnvironment.getApplication()).addCommand(command);
        // Waits for up to 100 idles for a first result, then 20 more so that a second, unexpected
        // result would also be counted.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            idle(1);
        }
        idle(20);
        return results;
    }

    @Test
    public void failedLoginLetsTheNextCommandLogIn() throws Exception {
        // Declaring BLE support and enabling the adapter lets startMonitoring proceed instead of
        // throwing for Bluetooth being off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // About two seconds pass while the server is still down, so the SDK's first login attempt
        // fails before the server starts.
        idle(40);
        server.start(port);

        CAMagicProximityManager.getInstance().startMonitoring();

        // Waits up to 200 × 50 ms ≈ 10 s for the regions call, which needs a login that succeeds
        // after the earlier failure.
        for (int i = 0; i < 200 && !server.requests().contains("/regions 200"); i++) {
            idle(1);
        }
        assertTrue(server.requests().toString(), server.requests().contains("/auth/access-token 200")
                && server.requests().contains("/regions 200"));
    }

    @Test
    public void refusedLoginIsSentOnceAndFailsTheWaitingCommand() throws Exception {
        idle(40);
        server.start(port);
        // A wrong secret makes every login answer 401.
        ServerConfig.initConfig("jw_tuan", "wrong-secret", true, false);

        List<Object> results = send(new GetRegionsCommand(new HttpCommandReceiver(), null));

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Exception);
        // Exactly one 401 login shows that the refused login is not retried in a loop.
        assertEquals(server.requests().toString(), 1,
                Collections.frequency(server.requests(), "/auth/access-token 401"));
    }

    @Test
    public void rejectedRequestFailsOnceWithoutLoggingInAgain() throws Exception {
        idle(40);
        server.start(port);
        AddressInfo address = new AddressInfo();
        // An id that the server answers with 404 at /device-mac-address.
        address._id = "d-removed-router";

        List<Object> results = send(new UploadAddressCommand(new HttpCommandReceiver(), address));

        assertEquals(1, results.size());
        // One 404 in the log means the request was neither repeated nor preceded by another login
        // round.
        assertEquals(server.requests().toString(), 1,
                Collections.frequency(server.requests(), "/device-mac-address 404"));
    }
}
