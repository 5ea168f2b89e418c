package im.sns.xl.jw_tuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import appserver.AccountEndpoints;
import appserver.AppServer;
import im.sns.xl.jw_tuan.ui.LoginActivity;
import im.sns.xl.jw_tuan.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's screen tests: the app-server stand-in runs (fresh state per test) and the app
 * is the real MainApplication from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppServer server;

    @Before
    public void startServers() {
        server = AppServer.start();
        // Qiniu's SDK asks the DNS server of net.dns1 for its upload host: the stand-in's.
        ShadowSystemProperties.override("net.dns1", "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServers() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** The next activity the app started, waiting for it. */
    protected Intent nextStarted() {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast with exactly this text. */
    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("shown " + view, view.isShown());
        view.performClick();
    }

    /** The device's location service, once the user has allowed the app to use it. */
    protected static ShadowLocationManager location() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    protected static Location fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /** A user the server knows (as after registration). */
    protected void createUser(String phone, String password, String alias) throws Exception {
        server.area(AccountEndpoints.class).createUser(phone, password, alias, "1", "30", "");
    }

    /** Logs in through LoginActivity and returns the MainActivity it opens. */
    protected MainActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_account, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_button);
        Intent next = nextStarted();
        assertTrue(next.toString(), next.getComponent().getClassName().equals(MainActivity.class.getName()));
        return start(MainActivity.class, next);
    }
}
