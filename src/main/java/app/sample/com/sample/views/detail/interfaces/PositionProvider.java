/*
 * Supplies a position on demand; FeedItemViewHolder reads it at click time into the
 * CURRENT_PAGE_INFO_ID extra.
 */
package app.sample.com.sample.views.detail.interfaces;

public interface PositionProvider {
    int getPosition();
}
