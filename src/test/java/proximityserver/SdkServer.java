package proximityserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caldenex.proximity.magic.function.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-in proximity server as the SDK and app tests run it, with the SDK pointed at it. */
public final class SdkServer {

    private SdkServer() {
    }

    /** Starts the server on a free port and sets the SDK's server URL to it. */
    public static ProximityServer start() throws IOException {
        ProximityServer server = new ProximityServer(new File("stubs/proximityserver/data.json"));
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.start(0));
        return server;
    }

    public static void stop(ProximityServer server) {
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY);
        server.stop();
    }

    /** Idles the main looper, where the SDK's answers arrive, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
