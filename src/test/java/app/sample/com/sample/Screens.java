/*
 * Walks an activity's view tree to read what a user would see and to click what a user would tap.
 * Both walks are depth-first from the window's decor view and skip any view that isn't VISIBLE,
 * together with its whole subtree. find returns the first TextView whose text equals the wanted
 * text; clickable climbs from it to the nearest clickable ancestor; tap clicks that view or fails
 * with the screen's texts in the message.
 */
package app.sample.com.sample;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the texts a screen shows, the view showing a text, and a tap on it, as a user would. */
public final class Screens {

    private Screens() {
    }

    /**
     * Texts come in depth-first, parent-before-child order, one entry per non-empty TextView; an
     * empty screen gives an empty list.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Clicks the clickable view holding the visible text; fails when none shows it. */
    public static void tap(Activity activity, String text) {
        clickable(activity, text).performClick();
    }

    /** The clickable view (the text's own or its nearest clickable parent) holding the visible text. */
    public static View clickable(Activity activity, String text) {
        View view = clickable(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The message lists everything visible, so a failing test shows what the screen held
            // instead.
            throw new AssertionError("\"" + text + "\" not on screen: " + texts(activity));
        }
        return view;
    }

    /** As above, under the given view; null when no visible view there shows the text. */
    public static View clickable(View root, String text) {
        View view = find(root, text);
        // Climbs until a clickable view or a parent that isn't a View; with no clickable ancestor
        // the top view reached is returned, so null means only that the text was not found.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The visible view showing the text itself, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<String> texts) {
        // GONE and INVISIBLE both stop the walk here, so text inside a hidden container is never
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match, case included: "Eng" does not find
        // "English". The first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
