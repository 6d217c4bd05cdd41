package app.sample.com.sample.views.detail.service;

/**
 * Interface to post beacon data to server.
 */

public interface FeedItemBeaconService {
    /**
     * Callback for reaction posts; onError receives the message of the mapped error.
     */
    interface BeaconListener {
        void onSuccess();

        void onError(String error);
    }
}
