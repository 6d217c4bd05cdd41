/*
 * Receives the outcome of one image load: the loaded resource or failure.
 */
package com.ralnofen.sdk.network.image;

public interface ImageCallback {
   void onSuccess(Object object);
   void onFailure();
}
