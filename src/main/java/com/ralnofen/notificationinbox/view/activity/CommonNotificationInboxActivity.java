/*
 * Shows the notification inbox: onCreate builds the toolbar, list, progress bar and empty-state
 * views, and creates a NotificationInboxPresenter and a NotificationInboxAdapter, both given this
 * activity. onStart and onStop hand the lifecycle to the presenter. A load runs through LoadTask,
 * which shows the spinner on the main thread, asks the presenter for the list on a pool thread,
 * and posts the result on the BusProvider bus rather than rendering it directly. showNotifications
 * then swaps between the list and the empty layout. Item clicks are reported to analytics and
 * passed to presenter.handleModel, and openMimezaNav and openWebNav start the matching screens.
 */
package com.ralnofen.notificationinbox.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeza.notification.analytics.NhNotificationAnalyticsUtility;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsSectionEndAction;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.dhutil.analytics.AnalyticsHelper;
import com.ralnofen.notificationinbox.R;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;
import com.ralnofen.notificationinbox.presenter.NotificationInboxPresenter;
import com.ralnofen.notificationinbox.view.adapter.NotificationInboxAdapter;
import com.ralnofen.notificationinbox.view.listener.InboxView;

import java.util.ArrayList;

public class CommonNotificationInboxActivity extends BaseActivity implements View.OnClickListener, InboxView {

    private RecyclerView recyclerView;
    private NotificationInboxAdapter adapter;
    private NotificationInboxPresenter presenter;
    /**
     * Id from FragmentIdProvider, kept in the saved state so a recreated activity reuses it
     * instead of generating another.
     */
    private int activityId;
    private ProgressBar progressBar;
    private RelativeLayout emptyLayout;
    private static final String TAG = CommonNotificationInboxActivity.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the id saved under
        // "ACTIVITY_ID" in onSaveInstanceState is restored; otherwise a fresh id is generated.
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getInt("ACTIVITY_ID");
        } else {
            activityId = FragmentIdProvider.getInstance().generateId();
        }
        setContentView(R.layout.activity_common_notification_inbox);
        setupToolbar();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        emptyLayout = (RelativeLayout) findViewById(R.id.notification_info_layout);
        // The empty-state texts are set in code, so both text views must exist inside
        // notification_info_layout.
        TextView emptyStateTitle = (TextView) emptyLayout.findViewById(R.id.tv_no_notification);
        TextView emptyStateSubTitle = (TextView) emptyLayout.findViewById(R.id.tv_no_notification_sub_title);
        emptyStateTitle.setText(getString(R.string.list_empty_message));
        emptyStateSubTitle.setText(getString(R.string.notification_list_empty_subtitle));

        recyclerView = (RecyclerView) findViewById(R.id.notification_list);
        // onStart always runs after onCreate, so presenter is set before presenter.start() is
        // called.
        presenter = new NotificationInboxPresenter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationInboxAdapter(this);
        recyclerView.setAdapter(adapter);

        // Referrer analytics are recorded only when the extras carry the referrer
        // "notification_launch". Putting the constant first in equals keeps a missing referrer
        // from throwing. Opening the inbox any other way skips the click report.
        if (getIntent().getExtras() != null && "notification_launch".equals(getIntent().getExtras().getString("referrer"))) {
            MimezaAnalyticsAppState.getInstance().setReferrer(MimezaGenericReferrer.NOTIFICATION);
            NhNotificationAnalyticsUtility.reportNotificationClick();
            AnalyticsHelper.updateReferrer(this, new PageReferrer(MimezaGenericReferrer.NOTIFICATION, "-1"));
        }
        // Section and exit action are set on every create, whatever the referrer.
        MimezaAnalyticsAppState.getInstance().setEventSection(MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION);
        MimezaAnalyticsAppState.getInstance().setSectionEndAction(MimezaAnalyticsSectionEndAction.SECTION_EXIT);

        NHTabView mTabView = (NHTabView) findViewById(R.id.home_bottom_bar);
        mTabView.setCurrentSectionId(AppSection.NOTIFICATIONINBOX);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_text);
        // The empty Object array passes no format arguments to the string.
        title.setText(AndroidUtils.getString(R.string.hamburger_notification, new Object[0]));
        // Only the back button is wired to this activity's onClick, which checks for that id.
        toolbar.findViewById(R.id.toolbar_back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in the task, finishing would leave the app, so the home
        // screen is started first. In either case the activity finishes with no transition
        // animation.
        if (isTaskRoot()) {
            // Top level screen
            Intent intent = IntentFactory.mimezaHomeIntent();
            startActivity(intent);
        }
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void showNotifications(ArrayList<BaseModel> notificationList) {
        // Results arrive asynchronously, so a call made after the activity started finishing is
        // ignored and its views are left untouched.
        if (!isFinishing()) {
            progressBar.setVisibility(View.GONE);
            // Null and an empty list both count as no data: for size 0 the list is hidden and the
            // empty layout is shown. The spinner is hidden in every case, and the adapter still
            // receives the list.
            if (notificationList == null || notificationList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            adapter.setItems(notificationList);
        }
    }

    /**
     * Called from LoadTask.onPreExecute on the main thread; hides the list and the empty layout so
     * only the spinner shows until showNotifications runs.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void openMimezaNav(MimezaNavModel model) {
        // The referrer carries the inbox section and the item's base-info id, so the opened screen
        // knows which inbox entry led to it.
        startActivity(NotificationIntents.getNavigationIntent(this, model, new PageReferrer(MimezaGenericReferrer.NOTIFICATION_INBOX, model.getBaseInfo().getId())));
    }

    @Override
    public void openWebNav(WebNavModel model) {
        Intent browserIntent = NotificationIntents.getBrowserIntent();
        // The model reaches the browser screen as the "webModel" extra.
        browserIntent.putExtra("webModel", model);
        startActivity(browserIntent);
    }

    @Override
    public void onDataReset() {
        //do nothing
    }

    @Override
    public void onNotificationClicked(BaseModel model, int position) {
        // The click is reported with the item's position before the presenter decides where to
        // navigate.
        NhNotificationAnalyticsUtility.reportInboxItemClick(model, position);
        presenter.handleModel(model);
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before super.onStop, mirroring onStart, where it is started
        // after super.onStart.
        presenter.stop();
        super.onStop();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onLoadMore() {
        // The store returns every row in one load, so there is no further page to fetch.
    }

    @Override
    public void loadNotifications(Boolean doRefresh) {
        if (!isFinishing()) {
            // Skipped while finishing. THREAD_POOL_EXECUTOR lets the load run in parallel instead
            // of queueing behind other AsyncTasks on the default serial executor. doRefresh is
            // passed on as the task's only parameter.
            new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, doRefresh);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception thrown while saving state is logged through Logger and not rethrown.
        try {
            super.onSaveInstanceState(outState);
            outState.putInt("ACTIVITY_ID", activityId);
        } catch (Exception e) {
            Logger.caughtException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 is handled. In that case, if a user id
        // exists, that user's profile is opened and this activity finishes without animation. Any
        // other code or result does nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (SsoUtils.hasUserId()) {
                        Intent intent = IntentFactory.profileIntentForUser(SsoUtils.getUserId());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Background load behind loadNotifications; its result goes to the bus rather than to
     * showNotifications, so rendering depends on a subscriber to that bus.
     */
    private class LoadTask extends AsyncTask<Boolean, Void, ArrayList<BaseModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected ArrayList<BaseModel> doInBackground(Boolean... refresh) {
            // Runs on a pool thread. Only the first Boolean is read, so every execute call must
            // pass at least one value.
            return fetchInBackground(refresh);
        }

        protected void onPostExecute(ArrayList<BaseModel> result) {
            publishResult(result);
        }

        protected ArrayList<BaseModel> fetchInBackground(Boolean... params) {
            return presenter.loadNotifications(params[0]);
        }

        protected void publishResult(ArrayList<BaseModel> result) {
            super.onPostExecute(result);
            // Runs on the main thread, since onPostExecute is called there. The posted list is
            // null if the presenter returned null.
            BusProvider.getBus().post(result);
        }
    }
}
