/*
 * Reads the landing page tab set from preferences and hands it to the tabs view. The stored value
 * is JSON that Gson parses into a set of TabInfo. start() runs this once. When nothing is stored
 * or the set is empty, the view is not told and only log lines are written.
 */
package app.sample.com.sample.views.landing.presenter;

import android.content.Context;

import com.zalvefen.view.tabs.TabsListener;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Set;

public class TabsPresenter extends MarkerHolder {
    public static final String TAG = TabsPresenter.class.getSimpleName();
    private TabsListener view;
    private WeakReference<Context> contextRef;

    public TabsPresenter(TabsListener view) {
        this.view = view;
        this.contextRef = new WeakReference<>(view.getContext());
    }

    public void start() {
        Logger.d(TAG, "presenter start");
        loadTabs();
    }

    private void loadTabs() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic Set<TabInfo> type, which a class
        // literal cannot express, so Gson builds TabInfo elements rather than maps.
        Type tabInfoListType = new com.google.gson.reflect.TypeToken<Set<TabInfo>>() {
        }.getType();
        String tabInfoStr = PreferenceStore.getString(AppStatePreference.APP_TAB_CREATION_INFO.getName());
        // Gson returns null for a null or empty input string, and the null check below covers that
        // case.
        Set<TabInfo> tabsInfo = gson.fromJson(tabInfoStr, tabInfoListType);
        if (tabsInfo != null && tabsInfo.size() > 0) {
            Logger.d(TAG, "tabs to create on landing page :: " + tabsInfo.size());
            view.onTabsChanged(tabsInfo);
        } else {
            Logger.d(TAG,"Tabs info data empty");
            Logger.d(TAG,"Tabs not created.");
        }
    }
}
