/*
 * Runs the app like a launcher would and records each screen for a person to look at. start()
 * launches the launcher intent and follows each activity the app starts: follow builds the
 * activity, settle runs the looper until a new activity is started or three seconds pass, and show
 * prints the screen's visible texts and saves it as a PNG. With the start.pick property set, it
 * taps the view showing that text on the last screen and follows again from there. The screens
 * counter is shared by all show calls, so file numbers keep rising across both follow passes.
 */
package app.sample.com.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the backend stand-in with the local-server setting
 * pointing at it; Robolectric creates AppController and this launches the launcher activity. Then it
 * does the host's part only: it starts the activity each started intent names, until the app waits
 * for the user, and for every screen prints its visible texts and saves a PNG under target/start/.
 * With -Dstart.pick=TEXT it taps the view showing TEXT on the screen it stopped at, as a user would
 * (e.g. a language on first launch), and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Relative to the working directory, so the files land under target/start of wherever the run
     * is started.
     */
    private final File shots = new File("target/start");
    /**
     * Numbers screens in the order shown, giving file names that sort in visit order.
     */
    private int screens;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shots.mkdirs();
        Activity screen = follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String pick = System.getProperty("start.pick");
        // No pick, or no screen reached, leaves the run after the first pass.
        if (pick != null && screen != null) {
            View view = Screens.clickable(screen.getWindow().getDecorView(), pick);
            System.out.println("Tapping \"" + pick + "\"" + (view == null ? ": not on screen" : ""));
            if (view != null) {
                view.performClick();
                // A null intent makes follow wait for whatever activity the tap starts, instead of
                // building one itself.
                follow(null);
            }
        }
    }

    /** Starts the intent's activity (null: waits for one) and each one it starts in turn; returns the last. */
    private Activity follow(Intent intent) throws Exception {
        Activity last = null;
        while (true) {
            if (intent == null) {
                intent = settle();
                if (intent == null) {
                    return last;
                }
            }
            // An explicit component names the class directly; otherwise the action is resolved
            // through the package manager, as for implicit home or detail intents.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("No activity for " + intent);
                    return last;
                }
                name = info.activityInfo.name;
            }
            // setup() drives the activity through create, start, postCreate, resume and visible,
            // so its views exist before they are shown.
            last = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Settling before show gives asynchronous content up to three seconds to fill the
            // screen, and finds the next intent at the same time.
            intent = settle();
            show(last);
        }
    }

    /** Lets the app run until it starts an activity (returned) or stays quiet for 3 s (null). */
    private Intent settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed deadline from entry, not reset by activity, so a screen is never waited on for
        // more than three seconds.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            // Each pass advances looper time by 100 ms and then sleeps 20 ms of wall time, so
            // background threads can post results that the next pass runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The third screen, if it is a SplashActivity, becomes "03-SplashActivity".
        String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
        System.out.println("== Screen " + name);
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text);
        }
        // A decor view that was never laid out has zero size; createBitmap would refuse it, so
        // only the texts are printed then.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(shots, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + new File(shots, name + ".png").getAbsolutePath());
        }
    }
}
