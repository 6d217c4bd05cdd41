/*
 * A Handler callback that forwards each message, with the bound view holder, to
 * DetailVideoViewHolder.handleProgressMessage. Its boolean result tells the Handler whether to
 * skip its own handleMessage.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageCallback implements Handler.Callback {

    private final DetailVideoViewHolder owner;

    private ProgressMessageCallback(DetailVideoViewHolder owner) {
        this.owner = owner;
    }

    public static Handler.Callback of(DetailVideoViewHolder owner) {
        return new ProgressMessageCallback(owner);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return DetailVideoViewHolder.handleProgressMessage(owner, msg);
    }
}
