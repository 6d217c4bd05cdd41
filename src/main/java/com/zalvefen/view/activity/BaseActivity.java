/*
 * Gives subclass activities a shared lifecycle base. Each overridden lifecycle callback pushes the
 * matching ActivityEvent into a BehaviorSubject and logs under the tag the subclass returns from
 * getLogTag. onCreate takes its activity id either from the saved state that onSaveInstanceState
 * writes or fresh from FragmentIdProvider, then records the current time in PreferenceStore and
 * styles the status bar. Permission results are broadcast on the shared bus. On Android N and
 * above, CommonHelper wraps the base context before it is attached.
 */
package com.zalvefen.view.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.WindowManager;

import com.zalvefen.R;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.CommonHelper;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.PermissionResult;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Base class for activities. Publishes the activity lifecycle events.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * A BehaviorSubject keeps the most recent event, so a subscriber that joins mid-lifecycle
     * first receives the current state.
     */
    private final io.reactivex.subjects.BehaviorSubject<ActivityEvent> lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create();

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    static {
        // Runs once when the class loads, before any instance reaches onCreate, so AppCompat can
        // load vector drawables from resources for all subclasses.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Stays the same across recreation, because onCreate reads the value saved under "ACTIVITY_ID"
     * instead of generating a new one.
     */
    private int activityId;
    private PageReferrer pageReferrer;

    public <T extends ViewDataBinding> T bindContentView(int layoutResId) {
        return DataBindingUtil.setContentView(this, layoutResId);
    }

    /**
     * On Lollipop and above, lets the window draw the system bar backgrounds and colors the
     * status bar black.
     */
    public void applyTransparentStatusBar() {
        // Any exception from the window calls is swallowed, so a styling failure cannot stop
        // onCreate, which calls this as its last step.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor exists only from API 21 (Lollipop), which is why the version
                // check wraps both window calls.
                getWindow().setStatusBarColor(getResources().getColor(
                        R.color.black_color));
            }
        } catch (Exception ex) {
            // ignored
        }
    }

    public int getActivityId() {
        return activityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonHelper.ensureInitialized();
        super.onCreate(savedInstanceState);
        // CREATE, START and RESUME are published after their super calls, while PAUSE, STOP and
        // DESTROY are published before them, so subscribers hear of teardown before the framework
        // performs it.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        Logger.d(getLogTag(), "Activity create");
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a restored bundle without
            // "ACTIVITY_ID" gives id 0 rather than a generated one.
            activityId = savedInstanceState.getInt("ACTIVITY_ID");
        } else {
            activityId = FragmentIdProvider.getInstance().generateId();
        }

        CommonHelper.ensureInitialized();
        //Update current time
        PreferenceStore.putLong(GenericAppStatePreference.APP_CURRENT_TIME, Long.valueOf(System.currentTimeMillis()));
        // Load the referrer if existing.
        if (savedInstanceState != null && savedInstanceState.containsKey("activityReferrer")) {
            // The referrer is set only from a restored bundle that holds "activityReferrer";
            // otherwise the field stays null on a new instance.
            pageReferrer = (PageReferrer) savedInstanceState.get("activityReferrer");
        }
        applyTransparentStatusBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("ACTIVITY_ID", activityId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        Logger.d(getLogTag(), "Activity Start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        Logger.d(getLogTag(), "Activity Resume");
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        Logger.d(getLogTag(), "Activity Pause");
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
        Logger.d(getLogTag(), "Activity Stop");
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        Logger.d(getLogTag(), "Activity Destroy");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is posted whatever the requestCode, and PermissionResult carries this
        // activity and the requested permission names; requestCode and grantResults are not passed
        // on.
        BusProvider.getBus().post(new PermissionResult(this, permissions));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 (N) and above the context goes through CommonHelper.wrapContext first; on
        // older versions it is attached unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(CommonHelper.wrapContext(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }


    /**
     * Supplies the tag used by every log line this class writes.
     */
    protected abstract String getLogTag();
}
