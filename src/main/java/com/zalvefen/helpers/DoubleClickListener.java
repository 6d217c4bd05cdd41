/*
 * Counts taps on a view and, 250 ms after each tap, calls a ClickCallback method chosen by the tap
 * count at that moment.
 */
package com.zalvefen.helpers;

import android.os.Handler;
import android.view.View;

public class DoubleClickListener implements View.OnClickListener {

  private final ClickCallback listener;
  private boolean clickPending = false;
  private Handler handler = new Handler();
  private int clickCount;

  public DoubleClickListener(ClickCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(final View view) {
    if (!clickPending) {
      clickPending = true;
      clickCount = clickCount + 1;

      // Every tap posts its own run, because clickPending is cleared right after posting. The
      // first run to fire uses the count and resets it, e.g. two quick taps reach 2, call
      // onSingleClick once, and the later run sees 0.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            if (clickCount >= 2) {
              listener.onSingleClick(view);
            }
            if (clickCount == 1) {
              listener.onDoubleClick(view);
            }
            clickCount = 0;
            clickPending = false;
          }
        }
      }, 250);
      clickPending = false;
    }
  }

  public interface ClickCallback {
    void onSingleClick(View v);

    void onDoubleClick(View v);
  }
}
