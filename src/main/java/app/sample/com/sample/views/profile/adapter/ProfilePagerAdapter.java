/*
 * Supplies the profile page's tabs to a ViewPager: each ProfileTabFeed becomes a
 * ProfileFeedFragment built with its position, the profile and the analytics section. When the
 * profile's user id matches the signed-in SsoUtils id, ignoring case, setTabFeeds appends a local
 * draft tab if none exists; replaceTabFeeds stores the list unchanged. Fragments from getItem stay
 * cached by position until destroyItem removes them.
 */
package app.sample.com.sample.views.profile.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import app.sample.com.sample.views.profile.community.ProfileFeedFragment;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.view.adapter.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Track all the tabs in the profile page
 */

public class ProfilePagerAdapter extends BaseFragmentPagerAdapter{

    private List<UGCProfileAsset.ProfileTabFeed> tabFeeds;
    /**
     * Keyed by tab position; getItem adds entries and destroyItem removes them, so a lookup
     * returns null for a page not currently created.
     */
    SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private UGCProfileAsset profile;
    private Context context;
    private MimezaAnalyticsEventSection analyticsSection;

    public ProfilePagerAdapter(Context context, FragmentManager firmanager, UGCProfileAsset profile, MimezaAnalyticsEventSection eventSectionRef) {
        super(firmanager);
        this.context = context;
        this.analyticsSection = eventSectionRef;
        this.profile = profile;
    }

    public void setTabFeeds(List<UGCProfileAsset.ProfileTabFeed> tabFeeds) {
        this.tabFeeds = tabFeeds;
        // When a user is signed in, profile.getUserId() must not be null, since equalsIgnoreCase
        // is called on it.
        if (profile != null && !AndroidUtils.isEmpty(SsoUtils.getUserId()) && profile.getUserId().equalsIgnoreCase(SsoUtils.getUserId()))
            addDraftTabIfMissing();

    }

    public void replaceTabFeeds(List<UGCProfileAsset.ProfileTabFeed> tabFeeds) {
        this.tabFeeds = tabFeeds;
    }

    /**
     * Adds at most one draft tab: any tab already flagged local, at any position, suppresses it,
     * so repeated setTabFeeds calls with the same list add no duplicate.
     */
    private void addDraftTabIfMissing() {
        boolean isLocalPresent = false;
        if (tabFeeds != null && tabFeeds.size() > 0) {
            for (int i = 0; i < tabFeeds.size(); i++) {
                if (tabFeeds.get(i).isLocalTab()) {
                    isLocalPresent = true;
                    break;
                }
            }
        }
        if (!isLocalPresent) {
            UGCProfileAsset.ProfileTabFeed tabFeed = new UGCProfileAsset.ProfileTabFeed();
            // The draft tab uses id 0 and the localized draft string, and it is appended last,
            // after the server tabs.
            tabFeed.setTabId(0);
            tabFeed.setTabName(AndroidUtils.getString(R.string.draft));
            tabFeed.setLocalTab(true);

            // tabFeeds must be modifiable here; a null list is replaced by a new one.
            if (tabFeeds == null) tabFeeds = new ArrayList<>();
            tabFeeds.add(tabFeed);
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // A null or empty tab list yields null, and nothing is cached.
        if (AndroidUtils.isNullOrEmpty(tabFeeds)) return fragment;
        fragment = ProfileFeedFragment.newInstance(tabFeeds.get(position), position, profile, analyticsSection);
        // Each call builds a new fragment and overwrites the cache entry for that position.
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabFeeds != null ? tabFeeds.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getCount, this assumes tabFeeds is not null and position is in range.
        return tabFeeds.get(position).getTabName();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    public List<UGCProfileAsset.ProfileTabFeed> getTabFeeds() {
        return tabFeeds;
    }

    public String getTabId(int position) {
        // Returns the feed's tab type; a null list gives "", but an out-of-range position still
        // throws.
        return tabFeeds == null ? "" : tabFeeds.get(position).getTabType();
    }

    public  String getTabTitle(UGCProfileAsset.ProfileTabFeed tabFeed) {
        // One leading "#" is removed: "#music" gives "music", "##x" gives "#x", and a null tab
        // gives "".
        return tabFeed == null ? "" : tabFeed.getTabName().startsWith("#") ? tabFeed.getTabName().substring(1) : tabFeed.getTabName();
    }
}
