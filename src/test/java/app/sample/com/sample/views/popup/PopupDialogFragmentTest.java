/*
 * Shows the generic popup in a plain activity in its two modes and checks what it hands back. In
 * language mode it is anchored to a view at a known spot, must open below that spot with no Done
 * button, and closes once a language is tapped, passing the asset back. In tag mode it has no
 * anchor and shows a Done button; a tap only selects, and Done closes it and hands back the tag
 * text. Both popups share one listener that appends to picked, so index 0 holds the language and
 * index 1 the tag text.
 */
package app.sample.com.sample.views.popup;

import static app.sample.com.sample.Screens.clickable;
import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.popup.listener.LanguageClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.LanguageAsset;
import com.zalvefen.model.entity.TagAsset;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogFragmentTest {

    /**
     * Instance field, so each test instance starts with an empty list; the order of callbacks
     * fixes which index holds what.
     */
    private final List<Object> picked = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The popup lists languages under its anchor and hands a tapped one back; in tag mode Done hands back "#tag ".
    @Test
    public void languagesAndTags() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        // A 40×40 anchor placed 200 right and 120 down gives a known position to compare the
        // dialog with.
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(40, 40);
        at.leftMargin = 200;
        at.topMargin = 120;
        host.setContentView(anchor, at);
        // Runs layout so that getLocationInWindow returns the anchor's real position, not zeros.
        settle(host);
        // The list is built from the helper's language map values, so its order follows that map.
        List<LanguageAsset> languages = new ArrayList<>(LanguageThemeHelper.getLanguageAssetMap().values());
        PopupDialogFragment<LanguageAsset> popup = new PopupDialogFragment<>();
        popup.setGravity(Gravity.LEFT | Gravity.TOP);
        popup.showDialog(host.getFragmentManager(), languages, anchor, listener());
        settle(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] spot = new int[2];
        anchor.getLocationInWindow(spot);
        // The dialog's window y must be greater than the anchor's top, which places the popup
        // below the anchor's top edge.
        assertTrue(dialog.getWindow().getAttributes().y > spot[1]);
        assertEquals(View.GONE, dialog.findViewById(R.id.done_button).getVisibility());
        clickable(dialog.getWindow().getDecorView(), "English").performClick();
        settle(host);
        assertEquals("en", ((LanguageAsset) picked.get(0)).getCode());
        // In language mode a single tap both reports the pick and closes the dialog.
        assertFalse(dialog.isShowing());

        // The anonymous TypeToken subclass keeps the List<TagAsset> element type for Gson, which
        // plain List.class would lose.
        List<TagAsset> tags = new Gson().fromJson("[{\"text\":\"Dance\",\"tag_id\":\"dance\"},"
                + "{\"text\":\"Comedy\",\"tag_id\":\"comedy\"}]", new TypeToken<List<TagAsset>>() { }.getType());
        PopupDialogFragment<TagAsset> tagPopup = new PopupDialogFragment<>();
        tagPopup.setShowDoneButton(true);
        // A null anchor here is accepted; the check is on the tags and the Done flow, not on
        // placement.
        tagPopup.showDialog(host.getFragmentManager(), tags, null, listener());
        settle(host);
        Dialog tagDialog = ShadowDialog.getLatestDialog();
        clickable(tagDialog.getWindow().getDecorView(), "Comedy").performClick();
        settle(host);
        // Still showing after the tap: in tag mode a tap only selects, and the result waits for
        // Done.
        assertTrue(tagDialog.isShowing());
        clickable(tagDialog.getWindow().getDecorView(), "Done").performClick();
        settle(host);
        // The selected tag comes back through onTextClick as "#" + text + " ", here "#Comedy ".
        assertEquals("#Comedy ", picked.get(1));
        assertFalse(tagDialog.isShowing());
    }

    /**
     * Both callbacks append to the same list, so one listener records language picks and tag text
     * in arrival order.
     */
    private LanguageClickListener listener() {
        return new LanguageClickListener() {
            @Override
            public void onLanguageClick(LanguageAsset asset) {
                picked.add(asset);
            }

            @Override
            public void onTextClick(String text) {
                picked.add(text);
            }
        };
    }
}
