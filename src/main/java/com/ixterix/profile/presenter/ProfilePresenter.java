/*
 * Presenter that starts a profile update for the signed-in user and relays the outcome. It
 * serializes the user details to JSON and hands them, with ProfileInfo, to a new ProfileUpdater
 * that reports back to this object as its listener. It maps onComplete and onError onto the
 * ProfileUpdateCallback and ignores progress reports.
 */
package com.ixterix.profile.presenter;

import com.ixterix.profile.callback.ProfileUpdateCallback;
import com.ixterix.profile.helper.ProfileInfo;
import com.ixterix.profile.network.FileUploadRequestBody;
import com.ixterix.profile.network.ProfileUpdater;
import com.zalvefen.base.BaseHolder;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;

public class ProfilePresenter extends BaseHolder implements FileUploadRequestBody.UploadProgressListener{

    public static final String TAG = ProfilePresenter.class.getSimpleName();
    private final ProfileUpdateCallback profileUpdateCallback;
    private final ProfileInfo profileInfo;

    public ProfilePresenter(ProfileUpdateCallback profileUpdateCallback, ProfileInfo profileInfo) {
        this.profileUpdateCallback = profileUpdateCallback;
        this.profileInfo = profileInfo;
    }

    public void updateProfile() {
        // With no signed-in user id, nothing is sent and neither callback fires.
        if (!AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            Logger.debug(TAG, "Updating profile by User Id");
            // profileInfo must be non-null here, because its details are read without a check.
            String profileString = JsonUtils.toJson(profileInfo.getUserDetails());
            ProfileUpdater profileUpdater = new ProfileUpdater(this, profileInfo);
            profileUpdater.updateProfile(SsoUtils.getUserId(), profileString);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(BaseError error) {
        profileUpdateCallback.onError(error);
    }

    @Override
    public void onComplete() {
        profileUpdateCallback.onSuccess();
    }

}
