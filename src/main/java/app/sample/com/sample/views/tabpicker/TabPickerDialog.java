/*
 * Shows a dialog listing tabs in a RecyclerView, placed at the top right over a lightly dimmed
 * background. Callers open it through showWithTabs, which keeps the list in a field and in the
 * arguments. onStart builds the adapter from the field or, after recreation, from the arguments.
 * TabAdapter reports taps to onTabClick, which closes the dialog and opens the tab's feed as a
 * search result screen. Tapping the root view or the close button also dismisses it.
 */
package app.sample.com.sample.views.tabpicker;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.sample.com.sample.views.tabpicker.adapter.TabAdapter;
import app.sample.com.sample.views.tabpicker.listeners.TabClickListener;

import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class TabPickerDialog extends DialogFragment implements TabClickListener {

    /**
     * Set by showWithTabs, which also keeps a copy in the arguments for a dialog the framework
     * recreates.
     */
    private List<TabInfo> tabs;
    private TabAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.view_feed_dialog,container,false);
        recyclerView = (RecyclerView) view.findViewById(R.id.dialog_recycler_view);

        // A tap on the root view itself closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
        View closeBtn = view.findViewById(R.id.cv_more_category_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
        setWindowGravity();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, where the dialog is shown, and again every time the fragment
        // starts, so the adapter is rebuilt on each start.
        configureWindow();
        setupRecyclerView();
    }

    public void showWithTabs(final FragmentManager manager, List<TabInfo> tabs){
        this.tabs = tabs;
        Bundle args = new Bundle();
        // Bundles need a Serializable value, so the list is copied into an ArrayList; later
        // changes to the caller's list do not reach a recreated dialog. The arguments are set
        // before show adds the fragment.
        args.putSerializable("tabs", new ArrayList<>(tabs));
        setArguments(args);
        show(manager, "");
    }

    private void setupRecyclerView() {
        if (tabs == null) {
            // getArguments is null if the dialog was shown without showWithTabs, so that method is
            // the required way to open it.
            tabs = (List<TabInfo>) getArguments().getSerializable("tabs");
        }
        adapter = new TabAdapter(tabs, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim of 0.2 keeps the screen behind mostly visible. The transparent background lets the
        // layout's own shape show instead of the default dialog frame.
        params.dimAmount = 0.2f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setWindowGravity() {
        Window window = getDialog().getWindow();
        // Anchors the dialog to the top right corner instead of the default center.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
    }

    @Override
    public void onTabClick(TabInfo info) {
        dismiss();
        // The referrer records a click from this feed dialog and is passed along with the tab's
        // initial feed URL and name.
        PageReferrer pageReferrer = new PageReferrer(MimezaReferrer.MIMEZA_FEED_DIALOG);
        pageReferrer.setReferrerAction(MimezaAnalyticsUserAction.CLICK);
        startActivity(IntentFactory.searchResultWithDeeplinkIntent(
                info.getTabInitialFeedUrl(),
                info.getTabName(),
                pageReferrer,
                PageType.FEED.getPageType()
        ));
    }
}
