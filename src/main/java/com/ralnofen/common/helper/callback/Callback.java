/*
 * Single-method result receiver; the result type is left open as Object.
 */
package com.ralnofen.common.helper.callback;

/**
 * Receives the result of an operation handed out by AndroidUtils.getCallback.
 */
public interface Callback {

  void onResult(Object result);
}
