/*
 * Supplies the two listing tabs: a folder fragment at position 0 and a video list fragment at
 * position 1.
 */
package app.sample.com.sample.views.videolistingnew.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sample.com.sample.views.videolistingnew.fragments.folderlistfragment.view.FolderListFragment;
import app.sample.com.sample.views.videolistingnew.fragments.videolistfragment.view.VideoListFragment;

public class VideoListingPagerAdapter extends FragmentPagerAdapter {
    CharSequence titles[];

    /**
     * The titles are indexed by pager position, so the array needs at least two entries in
     * folder-then-list order.
     */
    public VideoListingPagerAdapter(FragmentManager manager, CharSequence tabTitles[]) {
        super(manager);
        this.titles = tabTitles;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = new FolderListFragment();
                break;
            case 1:
                fragment = new VideoListFragment();
                break;
            default:
                fragment = new VideoListFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
