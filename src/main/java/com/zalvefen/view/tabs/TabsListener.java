/*
 * Callback receiving a set of TabInfo through onTabsChanged; it also extends ContextProvider.
 */
package com.zalvefen.view.tabs;

import com.ralnofen.common.view.fragment.ContextProvider;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.util.Set;

public interface TabsListener extends ContextProvider {
    void onTabsChanged(Set<TabInfo> tabInfos);
}
