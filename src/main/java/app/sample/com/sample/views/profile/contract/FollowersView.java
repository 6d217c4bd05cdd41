/*
 * Error callbacks for the followers presenter: NoConnectivityException goes to
 * onNoConnectivityError, any other error goes to onError.
 */
package app.sample.com.sample.views.profile.contract;

public interface FollowersView {


    void onNoConnectivityError(Throwable error);

    void onError(Throwable error);
}
