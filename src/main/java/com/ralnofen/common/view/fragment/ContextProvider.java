package com.ralnofen.common.view.fragment;

import android.content.Context;

/**
 * Interface definition to provide Context
 */
public interface ContextProvider {
  /**
   * Supplies a Context to callers that hold only this interface.
   */
  Context getContext();
}
