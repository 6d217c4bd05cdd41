/*
 * Listens on the shared bus for navigation models coming from notifications. Deeplink models go to
 * DeeplinkLauncher, tagged with this instance's sourceId. MimezaNavModel and WebNavModel are
 * tracked as delivered, then handed to the current model on the executor. A DeeplinkResponse
 * carrying the same sourceId feeds its resolved model back into those handlers. register() must be
 * called before any of these events are received.
 */
package app.sample.com.sample.views.receiver;

import app.sample.com.sample.analytics.NotificationDeliveryAnalyticsHelper;
import app.sample.com.sample.helpers.DeeplinkLauncher;
import app.sample.com.sample.model.entity.DeeplinkResponse;

import com.mimeza.notification.analytics.NhNotificationAnalyticsUtility;
import com.mimeza.notification.helper.CurrentModelHolder;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.BaseModelType;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.mimeza.notification.model.entity.NotificationFilterType;
import com.mimeza.notification.model.entity.WebNavModel;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.view.fragment.FragmentIdProvider;

import java.util.concurrent.Executor;

public class NotificationReceiver {

  /**
   * Static, so every instance queues its handoffs on the same executor.
   */
  private final static Executor executor = CommonUtils.createSingleThreadExecutor("NotificationRecv");
  /**
   * Id taken once per instance; it tags deeplink launches and filters DeeplinkResponse events.
   */
  private int sourceId = FragmentIdProvider.getInstance().generateId();

  public void register() {
    BusProvider.getBus().register(this);
  }

  @Subscribe
  public void onReceive(DeeplinkModel deeplinkModel) {
    if (deeplinkModel != null) {
      // onDeeplinkResponseReceived() compares getUniqueRequestId() against this sourceId.
      DeeplinkLauncher.launch(sourceId, deeplinkModel);
    }
  }

  @Subscribe
  public void onReceive(final MimezaNavModel navModel) {
    if (navModel != null) {
      // Delivery is tracked on the calling thread before the handoff, so it is recorded even while
      // the queued task waits.
      NotificationDeliveryAnalyticsHelper.trackNavigation(navModel);
      // navModel is final so the anonymous Runnable can capture it.
      executor.execute(new Runnable() {
        @Override
        public void run() {
          // The current model is looked up when the task runs, not when it is queued.
          CurrentModelHolder.getModel().onMimezaNav(navModel);
        }
      });
    }
  }

  @Subscribe
  public void onReceive(final WebNavModel navModel) {
    if (navModel != null) {
      NotificationDeliveryAnalyticsHelper.trackWebNavigation(navModel);
      executor.execute(new Runnable() {
        @Override
        public void run() {
          CurrentModelHolder.getModel().onWebNav(navModel);
        }
      });
    }
  }

  @Subscribe
  public void onDeeplinkResponseReceived(DeeplinkResponse deeplinkResponse) {
    // Responses for other requesters are ignored. A null navigation model is logged as delivered,
    // with filter type INVALID. Of non-null models MIMEZA_MODEL and WEB_MODEL are handled, through
    // the MimezaNavModel and WebNavModel handlers; other types do nothing.
    if (deeplinkResponse != null && deeplinkResponse.getUniqueRequestId() == sourceId) {
      BaseModel model = deeplinkResponse.getNavigationModel();
      if (model == null) {
        AnalyticsClient.log(MimezaAnalyticsAppEvent.NOTIFICATION_DELIVERED,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, null);
        NhNotificationAnalyticsUtility.reportFilterChange(NotificationFilterType.INVALID);
      } else {
        BaseModelType type = model.getBaseModelType();
        // Each cast relies on the type tag matching the model's class; a mismatch throws
        // ClassCastException.
        switch (type) {
          case MIMEZA_MODEL:
            onReceive((MimezaNavModel) model);
            break;
          case WEB_MODEL:
            onReceive((WebNavModel) model);
            break;
        }
      }
    }
  }
}
