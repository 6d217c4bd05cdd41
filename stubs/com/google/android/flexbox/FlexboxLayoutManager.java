// Stand-in for com.google.android.flexbox.FlexboxLayoutManager (flexbox-layout for the support library, not
// served): it hands on to the support library's LinearLayoutManager, laying the items out in one horizontal row
// (flex direction row) without wrapping them onto further lines.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Extends LinearLayoutManager, whereas the library's class extends RecyclerView.LayoutManager, so
 * LinearLayoutManager's methods exist only here.
 */
public class FlexboxLayoutManager extends LinearLayoutManager {

    public FlexboxLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
