package com.ralnofen.dhutil.model.entity.upgrade;

import com.ralnofen.common.model.entity.BaseDataResponse;

/**
 * Upgrade Info Response wrapper for the response contents
 *
 */
public class UpgradeInfoResponse extends BaseDataResponse {

    /**
     * Changing this id breaks deserialization of previously serialized responses.
     */
    private static final long serialVersionUID = -3363044957364528303L;

    /**
     * This is null when the response carries no data object, so callers check before use.
     */
    private UpgradeInfo data;

    /**
     * Gets data.
     *
     * @return the data
     */
    public UpgradeInfo getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(UpgradeInfo data) {
        this.data = data;
    }

}
