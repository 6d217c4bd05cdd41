package app.sample.com.sample.views.videolistingnew.loader;

import app.sample.com.sample.views.videolistingnew.loader.model.VideoListingModel;

/**
 * Holds the listener type through which a finished video listing is handed back.
 */
public interface ListingCallbacks {
    /**
     * Callback interface for obtaining video listing model from the device.
     */
    public interface LoadListener {
        /**
         * Receives the same model instance on every load, refilled in place each time.
         */
        void onLoaded(VideoListingModel model);
    }
}
