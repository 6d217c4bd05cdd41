/*
 * Shows a bottom sheet with three options (music, camera and library), each starting a different
 * creation flow. setupDialog reads an optional referrer from the arguments, inflates the layout
 * and wires each option to its handler. A handler reports its MimezaPostCreationFlow to the
 * listener given at construction, if any, then starts the Intent built by IntentFactory. The
 * listener lives only in a plain field, so an instance the framework rebuilds through the
 * no-argument constructor has no listener.
 */
package com.zalvefen.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;

import com.zalvefen.R;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.ralnofen.analytics.referrer.PageReferrer;

/**
 * Bottom sheet with creation options.
 */
@SuppressLint("ValidFragment")
public class PostCreationBottomSheet extends BottomSheetDialogFragment {

    private PostCreationListener listener;
    private PageReferrer referrer;

    @SuppressLint("ValidFragment")
    public PostCreationBottomSheet(PostCreationListener listener) {
        // The listener is held only in this field and is not written to the arguments bundle.
        this.listener = listener;
    }

    public PostCreationBottomSheet() {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        loadReferrer(getArguments());
        // Inflated with no parent, so the dialog's setContentView supplies the layout params.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet, null);
        contentView.findViewById(R.id.music).setOnClickListener(this::onMusicClicked);
        contentView.findViewById(R.id.camera).setOnClickListener(this::onCameraClicked);
        contentView.findViewById(R.id.library).setOnClickListener(this::onLibraryClicked);
        dialog.setContentView(contentView);
    }

    private void loadReferrer(Bundle bundle){
        if (bundle != null) {
            // getSerializable returns null when "referrer" is absent, and that null is still
            // handed to the PageReferrer copy constructor below.
            PageReferrer referrer = (PageReferrer) bundle.getSerializable("referrer");
            // The copy is made only while the field is null, so a later setupDialog call keeps the
            // first referrer.
            if (this.referrer == null) {
                this.referrer = new PageReferrer(referrer);
            }
        }
    }

    public void onCameraClicked(View view){
        // All three handlers share one order: dismiss(), then the listener hears the chosen flow, then
        // the intent is started. Nothing runs when isAdded() is false.
        if (isAdded()) {
            dismiss();
            if (listener != null) {
                listener.onFlowSelected(MimezaPostCreationFlow.MAKE_VIDEO_FLOW);
            }
            Intent intent = IntentFactory.cameraIntent();
            startActivity(intent);
        }
    }

    public void onLibraryClicked(View view){
        // The isAdded check matters because Fragment.startActivity throws IllegalStateException
        // when the fragment is no longer attached to an activity.
        if (isAdded()) {
            dismiss();
            if (listener != null) {
                listener.onFlowSelected(MimezaPostCreationFlow.UPLOAD_VIDEO_FLOW);
            }
            Intent intent = IntentFactory.videoListingIntent();
            startActivity(intent);
        }
    }

    public void onMusicClicked(View view) {
        if (isAdded()) {
            dismiss();
            if (listener != null) {
                listener.onFlowSelected(MimezaPostCreationFlow.WITH_MUSIC_FLOW);
            }
            Intent intent = IntentFactory.audioListingIntent();
            startActivity(intent);
        }
    }

    /**
     * Receives one flow per tap: MAKE_VIDEO_FLOW for camera, UPLOAD_VIDEO_FLOW for library and
     * WITH_MUSIC_FLOW for music.
     */
    public interface PostCreationListener {
        /**
         * Called once a post flow is selected.
         */
        void onFlowSelected(MimezaPostCreationFlow flow);
    }
}
