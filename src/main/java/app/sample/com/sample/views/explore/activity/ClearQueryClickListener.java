/*
 * Click handler for the search container that expands the activity's search view and hides the
 * overlaid hint text. It reaches both views through the activity's package-visible binding.
 */
package app.sample.com.sample.views.explore.activity;

import android.view.View;

final class ClearQueryClickListener implements View.OnClickListener {

  private final UGCExploreActivity activity;

  private ClearQueryClickListener(UGCExploreActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener newInstance(UGCExploreActivity activity) {
    return new ClearQueryClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.binding.searchView.onActionViewExpanded();
    activity.binding.searchHintText.setVisibility(View.GONE);
  }
}
