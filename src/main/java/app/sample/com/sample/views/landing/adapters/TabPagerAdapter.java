/*
 * Pager adapter that builds one UgcFeedFragment per TabInfo and tracks which fragments are
 * currently alive. getItem creates a fragment with the tab and its position in its arguments.
 * instantiateItem and destroyItem keep the fragments map in step with the fragment state the base
 * class restores or drops, and getFragment reads from that map. Tab titles and the page count come
 * straight from the tabs list passed to the constructor.
 */
package app.sample.com.sample.views.landing.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.sample.com.sample.views.landing.feed.UgcFeedFragment;

import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.util.List;

/**
 * Fragment adapter which holds Tabbed feed
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public static final String TAG = TabPagerAdapter.class.getSimpleName();
    // Cache fragments into a map to retrieve the active one
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private List<TabInfo> tabs;
    public TabPagerAdapter(FragmentManager fragmentManager, List<TabInfo> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The fragment reads its tab and adapter position back from these two argument keys.
        bundle.putSerializable(AppStatePreference.APP_TAB_CREATION_INFO.getName(), tabs.get(position));
        bundle.putSerializable("adapter_position", position);
        UgcFeedFragment fragment = UgcFeedFragment.newInstance(bundle);
        fragments.put(position, fragment); // Store within fragments
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    public List<TabInfo> getTabs() {
        return tabs;
    }

    public String getTabTitle(int position) {
        // Returns the tab type rather than the tab name, and an empty string when the tab list is
        // null.
        return tabs == null? "": tabs.get(position).getTabType();
    }

    public String normalizeTabName(TabInfo tabInfo) {
        if (tabInfo == null) {
           return "";
        }
        // A single leading hash is dropped, e.g. "#music" gives "music"; a name without a hash is
        // returned unchanged.
        if (tabInfo.getTabName().startsWith("#")) {
            return tabInfo.getTabName().substring(1);
        } else {
            return tabInfo.getTabName();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may reuse a fragment restored from saved state without calling getItem,
        // so the map is refreshed here as well.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position); // Remove from fragments
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        // Returns null for positions whose fragment has not been instantiated or has already been
        // destroyed.
        return fragments.get(position);
    }
}
