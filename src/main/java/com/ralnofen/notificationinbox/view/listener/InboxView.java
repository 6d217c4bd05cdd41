/*
 * Contract the inbox screen implements for its presenter and adapter: loading and showing
 * notification lists, opening the two navigation targets, and reacting to item clicks, data resets
 * and load-more requests. It extends ContextProvider.
 */
package com.ralnofen.notificationinbox.view.listener;

import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.common.view.fragment.ContextProvider;

import java.util.ArrayList;

public interface InboxView extends ContextProvider {

    void loadNotifications(Boolean doRefresh);

    void showNotifications(ArrayList<BaseModel> notificationList);

    void openMimezaNav(MimezaNavModel model);

    void openWebNav(WebNavModel model);

    void onDataReset();

    void onNotificationClicked(BaseModel model, int position);

    /**
     * Called when binding reaches a new multiple of 10 rows, to ask for more items.
     */
    void onLoadMore();
}
