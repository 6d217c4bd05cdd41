package com.ralnofen.common.model.entity.statusupdate;

import com.ralnofen.common.model.entity.BaseDataResponse;

/**
 * Response to a status update.
 *
 */

public class StatusUpdateResponse extends BaseDataResponse {
    private static final long serialVersionUID = 3437087038543682330L;

    /**
     * The no-argument constructor leaves status at 500, so an unfilled response reads as a server
     * error code.
     */
    private int status = 500;
    /**
     * Boxed, so data may be null as well as true or false.
     */
    private Boolean data;
    private StatusUpdateType statusUpdateType;

    public StatusUpdateResponse() {
        super();
    }

    /**
     * Constructs an instance of StatusUpdateResponse.
     * @param id passed on to the base response
     * @param data the response data
     * @param statusUpdateType the type of actions for which the data is sent
     * @param status the status of the operation
     */
    public StatusUpdateResponse(int id, Boolean data, StatusUpdateType statusUpdateType, int status) {
        // id goes to BaseDataResponse; status is set explicitly, replacing the default of 500.
        super(id);
        this.data = data;
        this.statusUpdateType = statusUpdateType;
        this.status=status;
    }

    /**
     * Set the type of the change
     * @param statusUpdateType The type of change
     */
    public void setStatusUpdateType(StatusUpdateType statusUpdateType) {
        this.statusUpdateType = statusUpdateType;
    }


    /**
     *
     * @return The current status of the operation
     */
    public int getStatus() {
        return status;
    }
}
