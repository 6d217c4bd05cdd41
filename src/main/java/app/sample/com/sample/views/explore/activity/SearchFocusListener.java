/*
 * Focus handler for the search view's query field that keeps the hint text in step with focus.
 * Losing focus collapses the search view and shows the hint, and gaining focus hides the hint.
 */
package app.sample.com.sample.views.explore.activity;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {

  private final UGCExploreActivity activity;

  public static View.OnFocusChangeListener newInstance(UGCExploreActivity activity) {
    return new SearchFocusListener(activity);
  }

  private SearchFocusListener(UGCExploreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {
      activity.binding.searchView.onActionViewCollapsed();
      activity.binding.searchHintText.setVisibility(View.VISIBLE);
    } else {
      activity.binding.searchHintText.setVisibility(View.GONE);
    }
  }
}
