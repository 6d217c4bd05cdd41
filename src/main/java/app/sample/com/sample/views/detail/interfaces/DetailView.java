/*
 * Lets DetailFeedRepository tell its screen to show the empty state when no page can be loaded.
 */
package app.sample.com.sample.views.detail.interfaces;

public interface DetailView {
    void showEmptyState();
}
