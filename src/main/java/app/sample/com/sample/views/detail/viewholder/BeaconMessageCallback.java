/*
 * A Handler callback that forwards each message, with the bound view holder, to
 * DetailVideoViewHolder.handleBeaconMessage. Its boolean result tells the Handler whether to skip
 * its own handleMessage.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.os.Handler;
import android.os.Message;

final class BeaconMessageCallback implements Handler.Callback {

    private final DetailVideoViewHolder owner;

    private BeaconMessageCallback(DetailVideoViewHolder owner) {
        this.owner = owner;
    }

    public static Handler.Callback of(DetailVideoViewHolder owner) {
        return new BeaconMessageCallback(owner);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return DetailVideoViewHolder.handleBeaconMessage(owner, msg);
    }
}
