/*
 * Groups the listener that receives each search query the layout forwards.
 */
package app.sample.com.sample.views.videolistingnew.view.layout;

public interface SearchCallbacks {
    interface QueryListener {
        void onQuerySubmitted(String query);
    }
}
