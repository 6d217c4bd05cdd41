/*
 * Shows a text toast and does nothing for a null context. From KITKAT on, unless
 * AndroidUtils.shouldUseLegacyToast says otherwise, CustomToastView draws it for a fixed
 * millisecond duration. Otherwise a platform Toast is padded and placed by gravity.
 */
package com.ralnofen.common.helper.text;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.view.customview.CustomToastView;

/**
 * Helper class wrapping android toast methods
 *
 */
public class ToastHelper {

  private static final String TAG = ToastHelper.class.getSimpleName();

  public static void showToast(Context context, String desc, int duration) {
    showToastWithGravity(context, desc, duration, Gravity.BOTTOM);
  }

  public static void showToastWithGravity(Context ctx, String message, int duration, int gravity) {
    if (ctx != null) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AndroidUtils.shouldUseLegacyToast()) {
        showCustomToast(ctx, message, duration);
      } else {
        Toast toastMessage;

        toastMessage = Toast.makeText(ctx,
            message,
            duration);
        TextView v = (TextView) toastMessage.getView().findViewById(android.R.id.message);
        v.setPadding(0, 10, 0, 10);
        v.setText(message);
        // The gravity is OR-ed with CENTER and offset by 10 and 30, so showToast's BOTTOM becomes
        // CENTER | BOTTOM.
        toastMessage.setGravity(Gravity.CENTER | gravity, 10, 30);
        toastMessage.show();
      }
    }
  }

  /**
   * Shows the custom toast view, 3500 ms for a long duration and 2000 ms otherwise
   */
  private static void showCustomToast(Context ctx, String message, int duration) {
    int durationMs;
    // The check is plain equality, so a millisecond value passed in as duration also ends up as
    // 2000.
    if(duration == Toast.LENGTH_LONG) {
      durationMs = 3500;
    }else{
      durationMs = 2000;
    }
    CustomToastView.show(ctx, message, durationMs);
  }
}
