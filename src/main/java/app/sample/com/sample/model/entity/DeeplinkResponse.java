/*
 * Pairs a numeric request id with the BaseModel that describes where to navigate. Only the
 * constructor sets these two values, and getters read them back, so a response never changes after
 * it is created.
 */
package app.sample.com.sample.model.entity;

import com.mimeza.notification.model.entity.BaseModel;

public class DeeplinkResponse {
    private int uniqueRequestId;
    private BaseModel navigationModel;

    public DeeplinkResponse(int uniqueRequestId, BaseModel navObject) {
        this.uniqueRequestId = uniqueRequestId;
        navigationModel = navObject;
    }

    public int getUniqueRequestId() {
        return uniqueRequestId;
    }

    public BaseModel getNavigationModel() {
        return navigationModel;
    }
}
