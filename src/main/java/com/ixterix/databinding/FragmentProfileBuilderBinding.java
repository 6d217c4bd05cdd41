/*
 * Holds typed references to every view of the profile-builder form (header, profile image and
 * picker, name, gender and bio fields, submit button, progress bar and error area) plus the nested
 * top-bar binding. The constructor resolves all 21 slots in one mapBindings pass, then
 * invalidateAll marks the binding dirty and schedules a rebind. executeBindings only clears the
 * flags and runs the top bar's bindings, because this binding sets no view values itself. Use
 * bind() only on a root whose tag matches this layout.
 */
package com.ixterix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mimeza.R;
import com.ralnofen.common.view.customview.fontview.NHTextView;

public class FragmentProfileBuilderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final CardView cardView;
    public final LinearLayout errorParent;
    public final EditText bioEditText;
    public final Spinner genderSpinner;
    public final NHTextView headerText;
    public final NHTextView imageChangeText;
    public final ImageView imagePicker;
    public final EditText nameEditText;
    public final ContentLoadingProgressBar progressBar;
    public final ImageView profileImage;
    public final RelativeLayout profileImageHolder;
    public final Button submitButton;
    public final UserDetailTopBarBinding userDetailTopBar;
    public final ImageView bioImage;
    public final RelativeLayout bioLayout;
    public final ImageView genderImage;
    public final RelativeLayout genderLayout;
    public final ImageView nameImage;
    public final RelativeLayout nameLayout;
    public final RelativeLayout parentLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll sets it to 2, and a top-bar
     * change ORs in 1.
     */
    private long mDirtyFlags = -1;
    public final RelativeLayout rootLayout;

    static {
        // 21 slots: 0 the root layout, 1 the parent layout, 2 the included top bar, and 3 to 20
        // the id-mapped views below. The top-bar include hangs under slot 1, not the root.
        IncludedLayouts includedLayouts = new IncludedLayouts(21);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"user_detail_top_bar"}, new int[]{2}, new int[]{R.layout.user_detail_top_bar});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each put maps a resource id to a slot. The constructor's casts rely on these slot
        // numbers, so changing one here means changing the matching bindings[...] read.
        sparseIntArray.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.profile_builder_profile_image_holder, 4);
        sViewsWithIds.put(R.id.cardview, 5);
        sViewsWithIds.put(R.id.profile_builder_profile_image, 6);
        sViewsWithIds.put(R.id.profile_builder_image_picker, 7);
        sViewsWithIds.put(R.id.profile_builder_image_change_text, 8);
        sViewsWithIds.put(R.id.user_detail_name_layout, 9);
        sViewsWithIds.put(R.id.user_detail_name_image, 10);
        sViewsWithIds.put(R.id.profile_builder_name_etv, 11);
        sViewsWithIds.put(R.id.user_detail_gender_layout, 12);
        sViewsWithIds.put(R.id.user_detail_gender_image, 13);
        sViewsWithIds.put(R.id.profile_builder_gender_spinner, 14);
        sViewsWithIds.put(R.id.user_detail_bio_layout, 15);
        sViewsWithIds.put(R.id.user_detail_bio_image, 16);
        sViewsWithIds.put(R.id.profile_builder_bio_etv, 17);
        sViewsWithIds.put(R.id.profile_builder_submit_button, 18);
        sViewsWithIds.put(R.id.profile_progress, 19);
        sViewsWithIds.put(R.id.error_parent, 20);
    }

    public FragmentProfileBuilderBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field: the top-bar binding, handled as localFieldId 0 in
        // onFieldChange.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[5];
        this.errorParent = (LinearLayout) bindings[20];
        this.headerText = (NHTextView) bindings[3];
        this.bioEditText = (EditText) bindings[17];
        this.genderSpinner = (Spinner) bindings[14];
        this.imageChangeText = (NHTextView) bindings[8];
        this.imagePicker = (ImageView) bindings[7];
        this.nameEditText = (EditText) bindings[11];
        this.profileImage = (ImageView) bindings[6];
        this.profileImageHolder = (RelativeLayout) bindings[4];
        this.submitButton = (Button) bindings[18];
        this.progressBar = (ContentLoadingProgressBar) bindings[19];
        this.userDetailTopBar = (UserDetailTopBarBinding) bindings[2];
        setContainedBinding(this.userDetailTopBar);
        this.bioImage = (ImageView) bindings[16];
        this.bioLayout = (RelativeLayout) bindings[15];
        this.genderImage = (ImageView) bindings[13];
        this.genderLayout = (RelativeLayout) bindings[12];
        this.nameImage = (ImageView) bindings[10];
        this.nameLayout = (RelativeLayout) bindings[9];
        // The root and parent layout are not in the id table, so they are found by their tags.
        // Those tags are cleared once the views are captured.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.parentLayout = (RelativeLayout) bindings[1];
        this.parentLayout.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Also invalidates the child, so both are rebound in the next pass.
        this.userDetailTopBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are zero here, so the result depends only on the top bar.
        if (this.userDetailTopBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing; this binding holds no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 exists; any other id is ignored and returns false.
        switch (localFieldId) {
            case 0:
                return onUserDetailTopBarChanged((UserDetailTopBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onUserDetailTopBarChanged(UserDetailTopBarBinding UserDetailTopBar, int fieldId) {
        // fieldId 0 is the catch-all change id. Only it sets bit 1; other field ids report no
        // change.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock pairs with the locked writes in invalidateAll and the change
            // handler.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the top bar's pending bindings, if any, as part of this pass.
        executeBindingsOn(this.userDetailTopBar);
    }

    public static FragmentProfileBuilderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Same tag check as the other bindings: a null or foreign tag throws.
        if ("layout/fragment_profile_builder_0".equals(view.getTag())) {
            return new FragmentProfileBuilderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
