/*
 * Presenter that links the inbox view to the notification store and the Otto event bus. start
 * registers on the bus and asks the view to load. The view's load calls back into
 * loadNotifications, which prunes and marks the store and returns undisplayed models. Bus events
 * either push a list straight to the view or trigger a reload. Clicks arrive through handleModel,
 * which marks the notification seen, calls onRetry on the navigation listener, and asks the view
 * to open it. stop must follow start to unregister from the bus.
 */
package com.ralnofen.notificationinbox.presenter;

import com.mimeza.notification.analytics.AnalyticsHandlerThread;
import com.mimeza.notification.helper.CurrentModelHolder;
import com.mimeza.notification.model.callback.NavigationListener;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.entity.NotificationUpdate;
import com.ralnofen.notificationinbox.view.listener.InboxView;

import java.util.ArrayList;

public class NotificationInboxPresenter extends MarkerHolder {
    private InboxView view;
    private NotificationStore modelStore;
    private Bus eventBus;
    private NavigationListener notificationCenter;

    public NotificationInboxPresenter(InboxView view) {
        this(view, NotificationStore.getInstance(), BusProvider.getBus());
    }

    /**
     * Lets tests inject a store and bus. The navigation listener is captured from
     * CurrentModelHolder once, at construction.
     */
    public NotificationInboxPresenter(InboxView view, NotificationStore modelStore, Bus eventBus)  {
        this.view = view;
        this.modelStore = modelStore;
        this.eventBus = eventBus;
        notificationCenter = CurrentModelHolder.getModel();
    }

    public void start() {
        eventBus.register(this);
        view.loadNotifications(true);
    }

    /**
     * Deletes stale and expired rows before marking everything seen and reading, so removed rows
     * are never returned. A null Boolean throws NullPointerException on unboxing.
     */
    public ArrayList<BaseModel> loadNotifications(Boolean pagination) {
        modelStore.deleteStaleUndisplayed();
        modelStore.deleteStaleDisplayed();
        modelStore.deleteExpired();
        modelStore.markAllSeen();
        if(pagination)
            notificationCenter.onCancel();
        return modelStore.getUndisplayedModels();
    }

    /**
     * Also stops the shared analytics handler thread.
     */
    public void stop() {
        eventBus.unregister(this);
        AnalyticsHandlerThread.stopThread();
    }

    /**
     * Ignores anything that is not a BaseModel, models without a type, and types other than
     * MIMEZA_MODEL and WEB_MODEL.
     */
    public void handleModel(Object modelObj) {
        if (!(modelObj instanceof BaseModel)) {
            return;
        }
        BaseModel model = (BaseModel) modelObj;
        if (model == null || model.getModelType() == null) {
            return;
        }
        // The casts assume MIMEZA_MODEL objects are MimezaNavModel and WEB_MODEL objects are
        // WebNavModel; any mismatch throws ClassCastException.
        switch (model.getModelType()) {
            case MIMEZA_MODEL:
                onMimezaModelClicked((MimezaNavModel) model);
                break;
            case WEB_MODEL:
                onWebModelClicked((WebNavModel) model);
                break;
            default:
                break;
        }
    }

    private void onMimezaModelClicked(MimezaNavModel model) {
        modelStore.markSeen(String.valueOf(model.getBaseInfo().getUniqueId()));
        notificationCenter.onRetry();
        view.openMimezaNav(model);
    }

    private void onWebModelClicked(WebNavModel model) {
        modelStore.markSeen(String.valueOf(model.getBaseInfo().getUniqueId()));
        notificationCenter.onRetry();
        view.openWebNav(model);
    }

    /**
     * Otto matches subscribers by parameter type, so any ArrayList posted on the bus is delivered
     * here.
     */
    @Subscribe
    public void updateNotification(ArrayList<BaseModel> items) {
        view.showNotifications(items);
    }

    /**
     * Reloads with pagination false, so onCancel is not called.
     */
    @Subscribe
    public void onNotificationUpdate(NotificationUpdate update) {
        view.loadNotifications(false);
    }
}
