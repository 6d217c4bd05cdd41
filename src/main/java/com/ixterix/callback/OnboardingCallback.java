/*
 * Callbacks an onboarding flow reports to: a response, a failure, a required upgrade with its
 * download URL, a handshake failure and completion.
 */
package com.ixterix.callback;

import com.zalvefen.model.entity.UGCBaseApiResponse;

public interface OnboardingCallback {
    void onResponse(UGCBaseApiResponse userDetailsApiResponse);
    void onFailure(String errorMessage);
    void onUpgradeRequired(String downloadURL);
    void onHandshakeFailed(String errorMessage);
    void onComplete();
}
