/*
 * A single callback telling a feed page in a pager that it is now current.
 */
package app.sample.com.sample.listeners;

/**
 * Implemented by feed pages held in a pager: told when the page at a position has become the
 * current one.
 */
public interface FeedScrollListener {

    void onFeedSelected(int position);
}
