/*
 * Declares an empty interface with no members, so it adds no behaviour.
 */
package app.sample.com.sample.views.landing.contract;

public interface FeedContract {
}
