/*
 * Receives the OkHttp result for one batch, routes it to AnalyticsAgent's commit or rollback by
 * batch id, then tells the optional listener.
 */
package com.talmetec.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class SendCallback implements Callback {
    private RecordBatch batch;
    private SendListener listener;

    public SendCallback(RecordBatch batch, SendListener listener) {
        this.batch = batch;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response)  {
        // A success code, or any code below 400 or at least 500, takes the commit path, so for
        // example a 503 commits. Only codes 400 to 499 roll back.
        if(response.isSuccessful() || ( response.code() < 400  || response.code() >= 500 ) ) {
            response.body().close();
            AnalyticsAgent.commitBatch(batch.getBatchId());
            if (listener != null) {
                listener.onSuccess();
            }
        }
        else
        {
            response.body().close();
            AnalyticsAgent.rollbackBatch(batch.getBatchId());
            if (listener != null)
                listener.onFailure();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure with no response always rolls the batch back.
        AnalyticsAgent.rollbackBatch(batch.getBatchId());
        if (listener != null)
            listener.onFailure();
    }
}
