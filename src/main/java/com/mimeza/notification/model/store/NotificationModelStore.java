/*
 * Contract for storing notification models: clear all, save one, check presence, and look one up
 * by integer id.
 */
package com.mimeza.notification.model.store;

import com.mimeza.notification.model.entity.BaseModel;

/**
 * Interface to access Notification store
 */
public interface NotificationModelStore {

    public void clear();

    public void saveModel(BaseModel baseModel);

    public boolean contains(BaseModel baseModel);

    public BaseModel getModel(int id);
}
