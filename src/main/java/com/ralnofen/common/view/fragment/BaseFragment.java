package com.ralnofen.common.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ViewUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * Base fragment that keeps its fragment id across saved instance state.
 */
public class BaseFragment extends Fragment {
  private int fragmentId;
  private boolean hasSavedState = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // The id survives recreation, so a restored fragment keeps the id it had before. The key
      // must match the one written in onSaveInstanceState().
      fragmentId = savedInstanceState.getInt("FRAGMENT_ID");
    } else {
      // Only a first creation draws a new id.
      fragmentId = FragmentIdProvider.getInstance().generateId();
    }

    // Stamps the current time on every creation, including restores.
    PreferenceStore
        .putValue(GenericAppStatePreference.APP_CURRENT_TIME, System.currentTimeMillis());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt("FRAGMENT_ID", fragmentId);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AndroidUtils.getInstance().setCurrentFragment(this);
  }

  @Override
  public void onDestroyView() {
    // getView() is passed to cleanup before super.onDestroyView() runs.
    ViewUtils.destroyViews(getView());
    super.onDestroyView();
  }
}
