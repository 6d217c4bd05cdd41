/*
 * Abstract base over FragmentStatePagerAdapter that adds only the constructor; subclasses still
 * supply getItem and getCount.
 */
package com.ralnofen.common.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base pager adapter of fragments. Pages that leave the view pager are destroyed and their state
 * saved, so long lists of pages stay light.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
