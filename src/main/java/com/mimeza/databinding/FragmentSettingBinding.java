/*
 * Gives typed access to the settings screen's views: a scroll container with an option column,
 * text entries, a notification row with a toggle and an error icon, a share area, and a logout
 * button. The constructor maps the inflated tree once into an eighteen-slot array and casts each
 * slot into its final field. There are no variables, includes or observed fields, so the only
 * state is a dirty long that invalidateAll sets and executeBindings clears. Screen logic reads and
 * wires these public fields itself.
 */
package com.mimeza.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;

import com.mimeza.R;
import com.ralnofen.common.helper.share.NHShareView;
import com.ralnofen.common.view.customview.NHImageView;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class FragmentSettingBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final NHImageView icErrorNotification;

    @NonNull
    public final NHTextView notificationTitle;

    /**
     * Unlike the other fields, this view comes from slot 0, the root, rather than from the id
     * table, and it is public here.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final NHTextView aboutUs;

    @NonNull
    public final NHTextView checkUpgrade;

    @NonNull
    public final NHTextView feedback;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final NHTextView profile;

    @NonNull
    public final RelativeLayout notificationLayout;

    @NonNull
    public final NHTextView rate;

    @NonNull
    public final LinearLayout optionParent;

    @NonNull
    public final RelativeLayout shareLayout;

    @NonNull
    public final NHShareView shareView;

    @NonNull
    public final NHTextView shareText;

    @NonNull
    public final LinearLayout shareContainer;

    @NonNull
    public final ToggleButton toggleNotification;

    @NonNull
    public final NHTextView systemNotificationTitle;

    private long mDirtyFlags = -1L;

    static {
        // No includes, so mapBindings gets null and fills slots only from the root and from the
        // ids below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seventeen ids map to slots 1 to 17; with the root at slot 0 this gives the 18 slots the
        // constructor requests.
        sViewsWithIds.put(R.id.setting_scroll_parent, 1);
        sViewsWithIds.put(R.id.setting_option_parent, 2);
        sViewsWithIds.put(R.id.setting_profile, 3);
        sViewsWithIds.put(R.id.setting_notification_layout, 4);
        sViewsWithIds.put(R.id.notification_title, 5);
        sViewsWithIds.put(R.id.system_notification_title, 6);
        sViewsWithIds.put(R.id.toggle_notification, 7);
        sViewsWithIds.put(R.id.ic_error_notification, 8);
        sViewsWithIds.put(R.id.setting_check_upgrade, 9);
        sViewsWithIds.put(R.id.setting_feedback, 10);
        sViewsWithIds.put(R.id.setting_rate, 11);
        sViewsWithIds.put(R.id.setting_share_layout, 12);
        sViewsWithIds.put(R.id.setting_share_text, 13);
        sViewsWithIds.put(R.id.share_layout, 14);
        sViewsWithIds.put(R.id.setting_share_view, 15);
        sViewsWithIds.put(R.id.setting_about_us, 16);
        sViewsWithIds.put(R.id.setting_logout_btn, 17);
    }

    public FragmentSettingBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // No observed local fields, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        // Each slot is cast to the type of its field; a view of a different type at that id in the
        // layout throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // The assignments do not follow slot order; each one is independent, so they can be
        // reordered as long as each index stays paired with its field.
        this.icErrorNotification = (NHImageView) bindings[8];
        this.notificationTitle = (NHTextView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared after mapping, before setRootTag records this binding
        // on the root view.
        this.rootLayout.setTag(null);
        this.aboutUs = (NHTextView) bindings[16];
        this.checkUpgrade = (NHTextView) bindings[9];
        this.feedback = (NHTextView) bindings[10];
        this.logoutButton = (Button) bindings[17];
        this.notificationLayout = (RelativeLayout) bindings[4];
        this.optionParent = (LinearLayout) bindings[2];
        this.profile = (NHTextView) bindings[3];
        this.rate = (NHTextView) bindings[11];
        this.scrollView = (ScrollView) bindings[1];
        this.shareLayout = (RelativeLayout) bindings[12];
        this.shareText = (NHTextView) bindings[13];
        this.shareView = (NHShareView) bindings[15];
        this.shareContainer = (LinearLayout) bindings[14];
        this.systemNotificationTitle = (NHTextView) bindings[6];
        this.toggleNotification = (ToggleButton) bindings[7];
        setRootTag(root);
        // Replaces the initial -1 flags with the single bit 0x1 and schedules a pass that only
        // clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag used here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
            // No variables exist, so any id gets true and no field changes.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Empty switch: every change notice returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock; no view is updated
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentSettingBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root from a different layout, or one with no tag, throws, and the message shows that
        // tag or null.
        if (!"layout/fragment_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingBinding(bindingComponent, view);
    }
}
