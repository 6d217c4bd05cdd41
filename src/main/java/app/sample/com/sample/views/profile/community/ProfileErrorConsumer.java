/*
 * Error callback paired with ProfileAssetConsumer in showProfileAssets. ErrorMapper converts the
 * throwable to a BaseError, and showError displays it only when it has a message.
 */
package app.sample.com.sample.views.profile.community;

import com.ralnofen.dhutil.helper.error.ErrorMapper;

import io.reactivex.functions.Consumer;

/**
 * Shows the error of a failed profile load.
 *
 */
final class ProfileErrorConsumer implements Consumer {

    private final ProfileFragment fragment;

    private ProfileErrorConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFragment fragment) {
        return new ProfileErrorConsumer(fragment);
    }

    @Override
    public void accept(Object t) {
        Throwable e = (Throwable) t;
        fragment.showError(ErrorMapper.getBaseError(e));
    }
}
