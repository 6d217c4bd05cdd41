package com.ixterix.interfaces;

import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.status.CurrentClientInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StatusServiceAPI {
    
    /*
     * Register device and get the latest app version from server as part
     * of the response
     * */
    @POST("/onboard/")
    Call<ApiResponse<UpgradeInfo>> registerDevice(@Body CurrentClientInfo currentSettings);
    
    /**
     * Sends the same client info as registerDevice and returns the same UpgradeInfo payload, but
     * to the handshake endpoint.
     */
    @POST("/handshake/")
    Call<ApiResponse<UpgradeInfo>> handshake(@Body CurrentClientInfo currentSettings);
  
}
