/*
 * Shows a dimmed dialog, centred or placed near an anchor view, that lists languages or tags
 * through PopupAdapter and reports choices to a LanguageClickListener. showDialog stores the items
 * and the anchor, then shows the fragment. onCreateView picks a mode: in single-choice mode any
 * selection closes the dialog, while in Done mode tag toggles accumulate and Done sends the joined
 * tag string. onStart builds the adapter, positions the window and applies the transparent,
 * half-dimmed style. setShowDoneButton must be called before the view is created, and setGravity
 * before onStart.
 */
package app.sample.com.sample.views.popup;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.sample.com.sample.views.popup.adapter.PopupAdapter;
import app.sample.com.sample.views.popup.listener.LanguageClickListener;
import app.sample.com.sample.views.popup.listener.PopupItemListener;

import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.LanguageAsset;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Popup dialog to view list of items
 *
 */

public class PopupDialogFragment<T> extends DialogFragment implements PopupItemListener {
    /**
     * Grows with each showDialog call, because items are appended rather than replaced.
     */
    private List<T> items = new ArrayList<>();
    private PopupAdapter adapter;
    private RecyclerView recyclerView;
    private CardView cardView;
    private View anchorView;
    private boolean showDoneButton;
    private int gravity;
    private LanguageClickListener listener;

    /**
     * Defaults are no Done button and a centred window.
     */
    public PopupDialogFragment() {
        this.showDoneButton = false;
        this.gravity = Gravity.CENTER;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_popup_dialog, container, false);

        cardView = (CardView) view.findViewById(R.id.card_view_parent);
        recyclerView = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);
        // Tapping the root view outside any child that consumes the touch closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        View doneButton = view.findViewById(R.id.done_button);
        doneButton.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        if (showDoneButton) {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // buildTagString returns text such as "#a #b " for the selected tags, or
                        // null when the list holds languages.
                        listener.onTextClick(adapter.buildTagString());
                    }
                    dismiss();
                }
            });
        } else {
            doneButton.setVisibility(View.GONE);
            // Without the Done button, the list's margins are cleared; this applies only to
            // FrameLayout params, and other param types are left as they are.
            if (recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is built here rather than in onCreateView, and a new one is created over the
        // same items list on each start.
        setupRecyclerView();
        positionWindow();
        applyWindowStyle();

    }

    public void showDialog(FragmentManager fragmentManager, List<T> items, View anchorView,
                           LanguageClickListener listener) {
        this.items.addAll(items);
        this.anchorView = anchorView;
        // show commits the fragment and the listener is assigned right after; the listener is read
        // only inside click and selection callbacks.
        this.show(fragmentManager, "");
        this.listener = listener;
    }

    private void setupRecyclerView() {
        adapter = new PopupAdapter(items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    private void applyWindowStyle() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dims the content behind the dialog to half.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // A transparent window background leaves the card view's own background as the visible
        // shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * With CENTER gravity, the offsets are half the anchor's window coordinates: an anchor at
     * (400, 800) gives x 200 and y 400. Any other gravity places the dialog 100 dp left of and 50
     * dp below the anchor's top-left corner. Without an anchor, only gravity is applied.
     */
    private void positionWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(gravity);
        if (anchorView != null) {
            int location[] = new int[2];
            anchorView.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            WindowManager.LayoutParams params = window.getAttributes();
            if (gravity == Gravity.CENTER) {
                params.x = x / 2;
                params.y = y / 2;
            } else {
                params.x = x - AndroidUtils.dpToPx(100, anchorView.getContext());
                params.y = y + AndroidUtils.dpToPx(50, anchorView.getContext());
            }
            window.setAttributes(params);
        }
    }

    /**
     * A PageReferrer with a click action is created for each selection. Only LanguageAsset items
     * reach the listener here; tags are collected through Done instead.
     */
    @Override
    public void onItemSelected(Object item) {
        new PageReferrer(MimezaReferrer.MIMEZA_FEED_DIALOG).setReferrerAction(
                MimezaAnalyticsUserAction.CLICK);
        if (item instanceof LanguageAsset) {
            if (listener != null) {
                listener.onLanguageClick((LanguageAsset) item);
            }
        }
        // In Done mode the dialog stays open so several tags can be toggled.
        if (!showDoneButton) {
            dismiss();
        }
    }

    public void setShowDoneButton(boolean showDoneButton) {
        this.showDoneButton = showDoneButton;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
