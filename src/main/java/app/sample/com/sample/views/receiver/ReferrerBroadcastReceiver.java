/*
 * Hands every received broadcast to ReferrerIntentRunnable on a background thread, where the
 * action is checked and the referrer stored.
 */
package app.sample.com.sample.views.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnofen.common.helper.common.AndroidUtils;

public class ReferrerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidUtils.runInBackground(ReferrerIntentRunnable.create(intent));
    }

}
