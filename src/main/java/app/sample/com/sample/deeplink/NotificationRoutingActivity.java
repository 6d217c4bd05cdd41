/*
 * Reads a serialized BaseModel from the "notifBaseModel" extra and acts on it in order: it records
 * navigation analytics, marks the notification seen, routes to an in-app screen or the browser,
 * and reports the click. A model that cannot be read is reported as a CRASH filter change, and a
 * null model or model type as INVALID; in both cases the activity finishes without routing.
 * Routing adds this app's package, NEW_TASK and CLEAR_TOP to the intent before starting it.
 */
package app.sample.com.sample.deeplink;

import android.content.Intent;
import android.os.Bundle;

import app.sample.com.sample.helpers.MimezaNavAnalytics;

import com.mimeza.notification.analytics.NhNotificationAnalyticsUtility;
import com.mimeza.notification.analytics.NotificationActionAnalyticsHelper;
import com.mimeza.notification.helper.NotificationIdHelper;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NotificationFilterType;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.view.customview.CustomActivity;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;

public class NotificationRoutingActivity extends CustomActivity {

    private BaseModel model;
    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getInt("ACTIVITY_ID");
        } else {
            activityId = FragmentIdProvider.getInstance().generateId();
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            try {
                // A failed read or a failed cast to BaseModel ends up here. It is reported and
                // finishes at once, and return skips the rest of onCreate.
                model = (BaseModel) bundle.getSerializable("notifBaseModel");
            } catch (Exception e) {
                Logger.log(e);
                NhNotificationAnalyticsUtility.reportFilterChange(NotificationFilterType.CRASH);
                finish();
                return;
            }
            if (null == model || null == model.getModelType()) {
                NhNotificationAnalyticsUtility.reportFilterChange(NotificationFilterType.INVALID);
                finish();
            } else {
                handleModel(model);
                // The seen mark is keyed by the info's unique id turned into a string, and is
                // skipped when the model has no info.
                if (model.getInfo() != null)
                    NotificationStore.getInstance().markSeen(Integer.toString(model.getInfo().getUniqueId()));
                routeModel(model);
                NotificationActionAnalyticsHelper.reportClick(model);
            }
        }
    }

    private void handleModel(BaseModel model) {
        if (model instanceof MimezaNavModel) {
            MimezaNavAnalytics.trackNavigation((MimezaNavModel) model);
        }
    }

    private void routeModel(BaseModel model) {
        // Only in-app and web models start another screen; other types fall through to default.
        switch (model.getModelType()) {
            case MIMEZA_MODEL:
                launchMimeza((MimezaNavModel) model);
                break;
            case WEB_MODEL:
                launchWeb((WebNavModel) model);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            outState.putInt("ACTIVITY_ID", activityId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void launchMimeza(MimezaNavModel model) {
        // The notification's own referrer string, or an empty one when there is no info, becomes
        // the id of a NOTIFICATION page referrer.
        String referrer = model.getInfo() != null ? model.getInfo().getReferrer() : "";

        PageReferrer pageReferrer = new PageReferrer(MimezaGenericReferrer.NOTIFICATION, referrer);
        Intent routedIntent = NotificationIntents.getNavigationIntent(this, model, pageReferrer);
        startRoutedIntent(routedIntent);
    }

    private void launchWeb(WebNavModel model) {
        String referrer = model.getInfo() != null ? model.getInfo().getReferrer() : "";
        Intent browserIntent = NotificationIntents.getBrowserIntent();
        browserIntent.putExtra("webModel", model);
        // The browser intent also carries the notification id from NotificationIdHelper as a
        // string.
        browserIntent.putExtra("NotificationUniqueId", String.valueOf(NotificationIdHelper.getWebNotificationId(model)));
        startRoutedIntent(browserIntent);
    }

    /**
     * Differs from DeepLinkActivity's version: it adds CLEAR_TOP and no "isFromDeepLink" extra. A
     * null intent simply finishes.
     */
    private void startRoutedIntent(Intent routedIntent) {
        if (null != routedIntent) {
            routedIntent.setPackage(AndroidUtils.getApplication().getPackageName());
            routedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            routedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(routedIntent);
            overridePendingTransition(0, 0);
        }
        finish();
    }
}
