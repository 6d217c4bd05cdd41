/*
 * Robolectric tests of generated binding classes. Each test inflates a layout through
 * DataBindingUtil, using an inflater from a newly created, themed Activity, then checks view
 * fields, included bindings, variable updates or the tag guard. inflater() creates a new Activity
 * on every call, so one test may use several. The variable test covers both ways pending bindings
 * run: idling the main looper and calling executePendingBindings.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeza.R;
import com.mimeza.databinding.ProfileFollowersViewItemBinding;
import com.mimeza.databinding.ProfileInfoHomeBinding;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The binding shapes every screen stands on: plain views, included layouts, bound variables and the
 * tag check of the generated classes.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private LayoutInflater inflater() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is set before any inflation so that theme attributes in the layouts resolve.
        activity.setTheme(R.style.AppTheme);
        return LayoutInflater.from(activity);
    }

    @Test
    public void inflateGivesTheBindingWithItsViewsAndIncludes() {
        // Inflated against a FrameLayout with attachToRoot false, so the root gets that parent's
        // layout params but stays detached.
        ProfileInfoHomeBinding binding = DataBindingUtil.inflate(inflater(), R.layout.profile_info_home,
                new FrameLayout(inflater().getContext()), false);

        assertNotNull(binding.rootLayout);
        assertSame(binding.rootLayout, binding.getRoot());
        // The included layouts are bound by their own binding classes, inside this root.
        assertNotNull(binding.infoLayout.profileNameText);
        assertNotNull(binding.statsLayout.statsContainer);
        // isInside walks the parent chain, proving the include's root is nested inside this root
        // and not merely non-null.
        assertTrue(isInside(binding.infoLayout.getRoot(), binding.getRoot()));
        assertTrue(isInside(binding.statsLayout.getRoot(), binding.getRoot()));
    }

    @Test
    public void aVariableIsShownAfterPendingBindingsRun() {
        ProfileFollowersViewItemBinding binding = DataBindingUtil.inflate(inflater(),
                R.layout.profile_followers_view_item, null, false);
        UGCProfileFollowersAsset asset = new UGCProfileFollowersAsset();
        asset.setFollows(true);

        binding.setFollowersAsset(asset);
        // Setting a variable only schedules the rebind; idling the main looper runs it before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Following", binding.followLabel.getText().toString());

        asset.setFollows(false);
        binding.setFollowersAsset(asset);
        // The same rebind forced synchronously, without touching the looper.
        binding.executePendingBindings();
        assertEquals("Follow", binding.followLabel.getText().toString());
    }

    @Test
    public void aViewWithTheWrongTagIsRejected() {
        View view = new View(inflater().getContext());
        // A tag naming another layout, which the generated bind checks before binding.
        view.setTag("layout/some_other_layout_0");
        try {
            ProfileFollowersViewItemBinding.bind(view, null);
            fail("bound a view of another layout");
        } catch (RuntimeException expected) {
            // Matches only part of the message, so the test survives wording around the layout
            // name.
            assertTrue(expected.getMessage().contains("view tag isn't correct"));
        }
    }

    private static boolean isInside(View child, View root) {
        // The walk stops when a parent is not a View, for example null at the top of a detached
        // tree, and then returns false.
        for (View v = child; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
