package com.mimeza.notification.model.entity;

import java.io.Serializable;

/**
 * This POJO class represent model for SSO navigation
 */
public class SSONavModel extends BaseModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored SSO models readable after compatible field changes.
     */
    private static final long serialVersionUID = -1613543456709750039L;
    /**
     * SSO url to be open.
     */
    private String url;
    /**
     * SSO log in type.
     */
    private String loginType;

    private boolean useWideViewPort;
    private boolean clearHistoryOnPageLoad;
    private String browserType;

    @Override
    public BaseModelType getModelType() {
        return BaseModelType.SSO_MODEL;
    }
}
