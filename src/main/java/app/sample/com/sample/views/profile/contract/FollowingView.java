/*
 * Error callbacks for the following presenter: NoConnectivityException goes to
 * onNoConnectivityError, any other error goes to onError.
 */
package app.sample.com.sample.views.profile.contract;

public interface FollowingView {

    void onNoConnectivityError(Throwable error);

    void onError(Throwable error);
}
