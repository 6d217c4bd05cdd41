/*
 * Callback contract reporting whether a profile update succeeded or failed with an error.
 */
package com.ixterix.profile.callback;

import com.ralnofen.common.model.entity.BaseError;

public interface ProfileUpdateCallback {
    void onSuccess();
    void onError(BaseError error);
}
