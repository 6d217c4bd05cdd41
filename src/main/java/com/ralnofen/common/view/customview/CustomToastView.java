/*
 * Shows a transient text message by inflating a layout whose root is this view, adding it straight
 * to the window manager at the bottom centre, and taking it off again after a given number of
 * milliseconds. show moves the work onto the main thread. addToWindow stores the message and
 * duration on the view before adding it, because onAttachedToWindow reads both to fill the text
 * and to schedule removal. Detaching the view cancels any removal that is still pending.
 */
package com.ralnofen.common.view.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnofen.common.R;
import com.ralnofen.common.helper.common.Logger;

/**
 * Custom toast message view for android
 *
 */

public class CustomToastView extends RelativeLayout {

  /**
   * One static handler on the main looper serves every instance, so each view posts with itself as
   * the token to keep its callbacks separate from the others'.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private String message;
  private int duration;

  public CustomToastView(Context context) {
    super(context);
  }

  public CustomToastView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomToastView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Shows a message in a toast-like view added to the window.
   *
   * @param context  context needed to render view
   * @param message  message to show in toast
   * @param duration number of millis to display the message
   */
  public static void show(Context context, String message, int duration) {
    // Posting lets callers use this from any thread, since inflation and window changes must
    // happen on the main thread.
    mainHandler.post(() -> addToWindow(context, message, duration));
  }

  static void addToWindow(Context context, String message, int duration) {
    if (context != null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      CustomToastView view;
      try {
        // The layout's root must be this class; any other root throws ClassCastException, which is
        // caught so nothing is shown.
        view = (CustomToastView)
            inflater.inflate(R.layout.view_custom_toast, null);
        if (view == null) {
          return;
        }
      } catch (Exception e) {
        return;
      }
      // Has to come before addView, because attaching triggers onAttachedToWindow, which reads
      // these fields.
      view.setContent(message, duration);
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.TYPE_APPLICATION);
      localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      localLayoutParams.format = PixelFormat.RGBA_8888;
      // The toast takes neither focus nor touches, so input keeps going to the windows beneath it.
      localLayoutParams.flags =
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
              WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
      localLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      try {
        wm.addView(view, localLayoutParams);
      } catch (Exception e) {
        Logger.logException(e);
      }
    }
  }

  private void setContent(String message, int duration) {
    this.message = message;
    this.duration = duration;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    TextView messageView = (TextView) findViewById(R.id.message);
    messageView.setText(message);
    messageView.setVisibility(VISIBLE);

    // Hide the message once the duration has passed
    mainHandler.postAtTime(() -> {
      if (messageView != null) {
        messageView.setText("");
        setVisibility(GONE);
        try {
          WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
          wm.removeView(this);
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
    }, this, SystemClock.uptimeMillis() + duration);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes only callbacks tagged with this view, leaving other toasts' pending removals in
    // place.
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(this);
    }
  }
}
