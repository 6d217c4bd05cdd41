/*
 * Brings test code to the home screen by the path a user takes: the splash from the launcher
 * intent, then onboarding, then whatever onboarding starts after a language is picked. Each step
 * gets its intent from the application's queue of started activities. next() polls that queue
 * while advancing the main looper and leaving real time for background threads. The returned home
 * intent can be opened many times with open(), and settle() gives animated screens frames and time
 * before assertions.
 */
package app.sample.com.sample.views.landing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.sample.com.sample.Screens;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;
import app.sample.com.sample.views.splash.activities.SplashActivity;

import com.ralnofen.sdk.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test helper: reaches the home screen as the app does (launcher splash, onboarding pick, home intent). */
public final class HomeStart {

    private HomeStart() {
    }

    /** Opens the app from the launcher, picks English on onboarding and returns the intent the app starts next. */
    public static Intent homeIntent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash is only set up, not kept; what matters is the onboarding intent it queues,
        // which next() then waits for.
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next()).setup().get();
        // A one-element array lets the lambda pass the found view out, since captured locals must
        // be effectively final.
        View[] english = new View[1];
        // The English choice may not exist until onboarding has loaded, so the view tree is
        // searched again after each idle.
        Waits.await(() -> {
            idle();
            english[0] = Screens.clickable(onboarding.getWindow().getDecorView(), "English");
            return english[0] != null;
        });
        english[0].performClick();
        // The intent onboarding starts after the pick is returned unopened, so each test can build
        // its own home activity from it.
        return next();
    }

    public static UGCLandingActivity open(Intent intent) {
        // Each call builds a new activity through create, start and resume; earlier activities are
        // not finished here.
        return Robolectric.buildActivity(UGCLandingActivity.class, intent).setup().get();
    }

    /** Lets the app run (clock and background work) until it starts an activity; null after Waits.BUDGET_MILLIS. */
    public static Intent next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        Waits.await(() -> {
            idle();
            intent[0] = shadowOf(app).getNextStartedActivity();
            return intent[0] != null;
        });
        return intent[0];
    }

    public static void idle() throws InterruptedException {
        // Advances the main looper's clock by 100 ms and runs what falls due, then sleeps 20 ms of
        // real time so background threads can post results for the next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** Runs the main looper for half a second, drawing the screen's frames as a device does (animations). */
    public static void settle(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap valid when the root reports zero size, because
        // createBitmap rejects zero dimensions.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // 30 steps of 16 ms come to 480 ms, roughly 60 frames a second, and drawing after each
        // step lets frame-driven animations advance.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        // A final idle runs whatever the last frame posted.
        idle();
    }

}
