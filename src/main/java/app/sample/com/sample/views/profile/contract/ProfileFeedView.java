/*
 * Adds nothing to FeedView; the profile feed presenter and FeedErrorHandler reach the view through
 * this type.
 */
package app.sample.com.sample.views.profile.contract;

import app.sample.com.sample.views.landing.contract.FeedView;

public interface ProfileFeedView extends FeedView {

}
