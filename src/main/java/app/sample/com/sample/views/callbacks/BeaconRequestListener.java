package app.sample.com.sample.views.callbacks;

import app.sample.com.sample.helpers.BeaconRequestType;

/**
 *
 * Interface to callback to request sending Beacon from ViewHolder
 *
 */

public interface BeaconRequestListener {
    /**
     * Carries the beacon type together with the item position it concerns.
     */
    void onBeaconRequest(BeaconRequestType type, int position);

}
