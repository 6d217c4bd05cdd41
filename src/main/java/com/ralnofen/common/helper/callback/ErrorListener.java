package com.ralnofen.common.helper.callback;

import com.ralnofen.common.model.entity.BaseError;

/**
 * The interface to be used when the caller
 * needs to be passed an error.
 *
 *
 */
public interface ErrorListener {

  /**
   * Receives the BaseError describing a failure reported to this listener.
   */
  public void onError(BaseError error);
}
