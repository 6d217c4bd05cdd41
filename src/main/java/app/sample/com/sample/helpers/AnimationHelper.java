/*
 * Builds a view fade as an AlphaAnimation that runs for the given number of milliseconds.
 */
package app.sample.com.sample.helpers;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class AnimationHelper {

    public static final String TAG = AnimationHelper.class.getSimpleName();

    public static final Animation createFadeAnimation(float toAlpha,
            float fromAlpha, int duration) {
        // The arguments arrive target first, but AlphaAnimation takes the start alpha first, so
        // their order is swapped here.
        Animation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        fadeAnimation.setDuration(duration);

        return fadeAnimation;
    }

}
