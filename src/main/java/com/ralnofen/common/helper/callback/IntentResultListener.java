package com.ralnofen.common.helper.callback;

import android.content.Intent;

/**
 * The interface provides a handle to get the intent result
 *
 *
 */
public interface IntentResultListener {

  /**
   * Receives the result intent, its request code and a caller-supplied payload.
   */
  void onResult(Intent intent, int requestCode, Object payload);
}
