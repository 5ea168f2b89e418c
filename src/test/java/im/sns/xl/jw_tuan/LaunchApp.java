/*
 * Launches the app's launcher activity under Robolectric with native graphics and reports what it
 * shows. The class setup starts the app server and the proximity server before Robolectric builds
 * the application, and the class teardown stops them. The test finds the launcher activity through
 * the package manager and drives it to visible. It then drains the main looper, prints the title
 * and every visible non-empty text, and draws the decor view at 480 by 800 into target/launch.png.
 */
package im.sns.xl.jw_tuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import proximityserver.ProximityServer;
import proximityserver.SdkServer;

/**
 * The app's start entry (not a test): mvn -B test -Dtest=LaunchApp. Starts the stand-in servers,
 * lets Robolectric create MainApplication from the manifest, launches the launcher activity, prints
 * the texts on its screen and saves a screenshot as target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /**
     * Kept static so the class teardown stops the same instances that the class setup started.
     */
    private static ProximityServer proximityServer;
    private static AppServer appServer;

    /** Before Robolectric creates the application, which logs in at the proximity server. */
    @BeforeClass
    public static void startServers() throws Exception {
        appServer = AppServer.start();
        proximityServer = SdkServer.start();
    }

    @AfterClass
    public static void stopServers() {
        SdkServer.stop(proximityServer);
        appServer.stop();
    }

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection and narrowed to Activity; asSubclass throws if the launcher class is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // Runs the tasks the activity posted during setup, so that the texts printed below include
        // their results.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName() + ": " + activity.getTitle());
        printTexts(root);
        // The decor view gets an exact 480 by 800 size and layout, so it has bounds to draw into a
        // bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the process's working directory.
        File png = new File("target/launch.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE is skipped with its whole subtree, so
     * no text inside a GONE or INVISIBLE container is printed, and a TextView with empty text
     * prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
