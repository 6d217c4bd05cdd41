/*
 * Callback that hands back a single string result through onResult.
 */
package app.sample.com.sample.views.explore.callbacks;

public interface ResultCallback {
    void onResult(String result);
}
