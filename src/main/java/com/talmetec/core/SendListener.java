/*
 * Notified by SendCallback after a batch is committed or rolled back.
 */
package com.talmetec.core;

public interface SendListener {
    public void onSuccess();

    public void onFailure();

}
