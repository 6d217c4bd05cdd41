package com.mimeza.notification.model.callback;

import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.WebNavModel;

/**
 * Receives the target a notification resolves to, or the user's dialog choice.
 */
public interface NavigationListener {

    void onMimezaNav(MimezaNavModel mimezaNavModel);

    void onWebNav(WebNavModel webNavModel);

    void onUrl(String url);

    void onCancel();

    void onClose();

    void onRetry();

    /**
     * Fetches the push token again and registers it, as onUrl does.
     */
    void refreshRegistration();
}
