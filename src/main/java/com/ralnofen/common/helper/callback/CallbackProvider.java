/*
 * Source of a Callback instance, which callers obtain through getCallback.
 */
package com.ralnofen.common.helper.callback;

/**
 * Supplies the callback AndroidUtils.getCallback returns.
 */
public interface CallbackProvider {

  Callback getCallback();
}
