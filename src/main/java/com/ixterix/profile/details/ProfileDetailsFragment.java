/*
 * Shows an editable profile form for name, gender, bio and photo, prefilled from the user detail
 * JSON kept by SsoUtils or, failing that, from the UGCProfileAsset in the arguments. A photo comes
 * from the camera or the gallery through startActivityForResult. onActivityResult routes it to
 * processBitmap, which passes it through ProfileImageHelper off the main thread and keeps the
 * returned path in imagePath. Submitting turns the form into UserDetails and ProfileInfo and hands
 * them to a ProfilePresenter, which answers through onSuccess or onError. On success the JSON is
 * saved back, the image file is copied into place, and the screen is left.
 */
package com.ixterix.profile.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ixterix.R;
import com.ixterix.databinding.FragmentProfileBuilderBinding;
import com.ixterix.profile.callback.ProfileUpdateCallback;
import com.ixterix.profile.helper.ProfileGenderHelper;
import com.ixterix.profile.helper.ProfileInfo;
import com.ixterix.profile.model.entity.UserDetails;
import com.ixterix.profile.presenter.ProfilePresenter;
import com.zalvefen.helpers.ProfileImageHelper;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.FileUtils;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.dhutil.view.ErrorMessageView;
import com.ralnofen.sdk.network.image.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

/**
 * On Boarding Fragment profile creation.
 */
public class ProfileDetailsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        ProfileUpdateCallback, ErrorMessageView.ErrorActionListener {

    public static final String logTag = ProfileDetailsFragment.class.getSimpleName();
    /**
     * Path returned by processBitmap for the last picked photo. It starts empty and goes into
     * ProfileInfo on submit.
     */
    String imagePath = "";
    FragmentProfileBuilderBinding binding;
    /**
     * Request codes 1 and 2 let onActivityResult tell camera results from gallery results.
     */
    private int cameraRequestCode = 1;
    private int galleryRequestCode = 2;
    private ErrorMessageView errorView;
    /**
     * Holds the prefilled profile after populateProfile and is replaced on each submit. onSuccess
     * serializes it, and onRetryClicked requires it to be set.
     */
    private ProfileInfo profileManager;
    /**
     * Created anew on every submit and reused by onRetryClicked to resend the same data.
     */
    private ProfilePresenter profileUploader;
    private UGCProfileAsset profileAsset;
    private String userUuid;
    /**
     * Decides whether the skip button stays visible, and whether leaving finishes the activity or
     * goes back.
     */
    private boolean launchFromSso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments(getArguments());
    }

    /**
     * With no bundle the fields keep their defaults (null and false), so neither the asset prefill
     * nor the SSO behaviour applies.
     */
    private void restoreArguments(Bundle bundle) {
        if (bundle != null) {
            userUuid = (String) bundle.getSerializable("user_uuid");
            launchFromSso = bundle.getBoolean("launch_from_sso");
            profileAsset = (UGCProfileAsset) bundle.getSerializable("asset_profile_bundle");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the binding is kept for all later view
        // access.
        binding = (FragmentProfileBuilderBinding) inflateBinding(inflater, container, R.layout.fragment_profile_builder, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        errorView = new ErrorMessageView(binding.errorParent, getContext(), this);
        binding.userDetailTopBar.skipButton.setOnClickListener(this);
        binding.profileImageHolder.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
        // A null transformation method shows the button label exactly as written, rather than in a
        // transformed form such as all caps.
        binding.submitButton.setTransformationMethod(null);

        // The spinner uses the same gender_arrays resource that genderIndex searches, so an index
        // found there is a matching spinner position.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, AndroidUtils.getStringArray(R.array.gender_arrays));
        binding.genderSpinner.setAdapter(adapter);
        binding.genderSpinner.setPrompt(AndroidUtils.getString(R.string.gender_prompt));
        binding.genderSpinner.setOnItemSelectedListener(this);
        // Prefill runs before the name watcher is attached, so setting the name text here does not
        // reach the watcher.
        populateProfile();
        setupNameWatcher();
    }

    private void populateProfile() {
        // Outside the SSO flow the skip button is hidden.
        if (isAdded() && !launchFromSso) {
            binding.userDetailTopBar.skipButton.setVisibility(View.GONE);
        }
        // Stored SSO user details take precedence; the argument asset is used only when none are
        // stored.
        if (!AndroidUtils.isEmpty(SsoUtils.getUserDetail())) {
            profileManager = JsonUtils.fromJson(
                    SsoUtils.getUserDetail(), ProfileInfo.class, new JsonTypeAdapter[0]);
            if (profileManager != null && profileManager.getUserDetails() != null) {
                String userName = profileManager.getUserDetails().getName();
                // An empty stored name shows the default_name string, which submitProfile later
                // turns back into a null name.
                binding.nameEditText.setText(AndroidUtils.isEmpty(userName) ? AndroidUtils.getString(R.string.default_name) : userName);
                binding.genderSpinner.setSelection(genderIndex(profileManager.getUserDetails().getGender()));
                if (!AndroidUtils.isEmpty(profileManager.getUserDetails().getBio())) {
                    binding.bioEditText.setText(profileManager.getUserDetails().getBio());
                }
            }
            // Prefers the locally stored current profile image and, inside loadProfileImage, falls
            // back to the asset's URL.
            loadProfileImage(ProfileImageHelper.getCurrentProfileImageFile());
        } else if (profileAsset != null) {
            String userName = profileAsset.getName();
            binding.nameEditText.setText(AndroidUtils.isEmpty(userName) ? AndroidUtils.getString(R.string.default_name) : userName);
            if (!AndroidUtils.isEmpty(profileAsset.getGender())) {
                // The asset keeps gender as a numeric index string. It is mapped through
                // ProfileGenderHelper to a label, and then to that label's position in
                // gender_arrays.
                ProfileGenderHelper profileGenderHelper = ProfileGenderHelper.fromGenderIndex(Integer.parseInt(profileAsset.getGender()));
                binding.genderSpinner.setSelection(genderIndex(profileGenderHelper.toString()));
            }
            if (!AndroidUtils.isEmpty(profileAsset.getBioData()))
                binding.bioEditText.setText(profileAsset.getBioData());
            loadImageFromUrl(profileAsset.getProfilePic());
        }
    }

    private void loadProfileImage(File localFile) {
        if (localFile != null && localFile.exists()) {
            // A local file goes into imagePicker as a circular image and clears nameImage, whereas
            // server URLs load into profileImage.
            binding.nameImage.setImageResource(0);
            ImageLoader.load(localFile, true).setCircular(true).into(binding.imagePicker);
        } else if (profileAsset != null) {
            // An empty URL becomes null here, and loadImageFromUrl then loads nothing.
            String serverUrl = AndroidUtils.isEmpty(profileAsset.getProfilePic()) ?
                    null : profileAsset.getProfilePic();
            loadImageFromUrl(serverUrl);
        }
    }

    private void loadImageFromUrl(String url) {
        if (!AndroidUtils.isEmpty(url)) {
            ImageLoader.load(url)
                    .into(binding.profileImage);
        }
    }

    /**
     * Case-insensitive linear search that returns the first matching position, or -1 when no entry
     * matches. For example, a label equal, ignoring case, to the second entry gives 1.
     */
    private int genderIndex(String genderType) {
        int position = -1;
        String[] genderArray = AndroidUtils.getStringArray(R.array.gender_arrays);
        for (int i = 0; i < genderArray.length; i++) {
            if (genderType.equalsIgnoreCase(genderArray[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Requests focus on the name field once its first character is typed.
     */
    private void setupNameWatcher() {
        binding.nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length exactly 1 matches typing the first character into an empty field, and
                // also deleting down to a single character.
                if (editable.length() == 1)
                    binding.nameEditText.requestFocus();
            }
        });
    }

    @Override
    protected String getScreenName() {
        // The log tag doubles as the screen name reported to BaseFragment.
        return logTag;
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other view are ignored.
        int viewId = view.getId();

        if (viewId == R.id.user_detail_skip) {
            skipProfile();
        } else if (viewId == R.id.profile_builder_profile_image_holder) {
            showImageChooser();
        } else if (viewId == R.id.profile_builder_submit_button) {
            submitProfile();
        }
    }

    @SuppressLint("ToastUsedDirectly")
    private void submitProfile() {
        String name = binding.nameEditText.getText().toString();
        // The default_name placeholder set by populateProfile counts as no name, so it is never
        // sent as the user's name.
        if (AndroidUtils.isEmpty(name) || name.equals(AndroidUtils.getString(R.string.default_name))) {
            name = null;
        }
        if (AndroidUtils.isEmpty(imagePath) || imagePath.equalsIgnoreCase("")) {
            imagePath = "";
        }
        String userBio = binding.bioEditText.getText().toString();
        // An empty bio is sent as null, like an empty name.
        if (AndroidUtils.isEmpty(userBio)) {
            userBio = null;
        }
        Logger.log(logTag, "Profile info creation");
        // Gender is read from the spinner's current item at submit time; onItemSelected only logs
        // the choice.
        UserDetails userDetails = new UserDetails(name, binding.genderSpinner.getSelectedItem().toString(), userBio);
        profileManager = new ProfileInfo(userDetails, imagePath);
        Logger.log(logTag, "Image file path to upload: " + profileManager.getImagePath());
        // Each submit gets a new presenter carrying this ProfileInfo. The button stays hidden and
        // the progress bar shown until a callback changes the view.
        profileUploader = new ProfilePresenter(this, profileManager);
        profileUploader.updateProfile();
        binding.submitButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Profile skipping depending upon the flow.
     */
    public void skipProfile() {
        // isAdded guards against calls after detach, when getActivity() would be null.
        if (isAdded()) {
            if (launchFromSso) {
                getActivity().finish();
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * To show the image chooser in case user want to update existing one.
     */
    public void showImageChooser() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Choices are matched by their label text, so these strings must stay identical to
                // those in items.
                if (items[item].equals("Take Photo")) {
                    takePhoto();
                } else if (items[item].equals("Choose from Library")) {
                    pickFromLibrary();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    //fire a profile_camera intent to get the photo
    public void takePhoto() {
        if (isAdded()) {
            // With no output URI given, the camera result carries only a small bitmap in the
            // "data" extra, which onCameraResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    //fire an image picker intent to get the photo
    public void pickFromLibrary() {
        if (isAdded()) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
        }
    }

    //handle the photo taken with profile_camera
    public void onCameraResult(Intent extra) {
        Bitmap thumbnail = (Bitmap) extra.getExtras().get("data");
        Logger.log(logTag, "Photo from profile_camera");
        processBitmap(thumbnail);
    }

    //load the photo picked from gallery
    public void onGalleryResult(Intent extra) {
        Bitmap bm = null;
        // A null intent or an IOException leaves the current image and imagePath unchanged; the
        // exception is only printed.
        if (extra != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), extra.getData());
                processBitmap(bm);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void processBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap does nothing. Otherwise the helper call runs on the io scheduler, and
            // the returned pair of path and bitmap is applied on the main thread, setting
            // imagePath for the next submit.
            Observable.fromArray(new Bitmap[]{bitmap})
                    .subscribeOn(Schedulers.io())
                    .map((Bitmap sourceBitmap) -> ProfileImageHelper.scaleAndSaveProfileBitmap(sourceBitmap, getContext()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Pair bitmapPair) -> {
                        imagePath = (String) bitmapPair.first;
                        binding.profileImage.setImageBitmap((Bitmap) bitmapPair.second);
                    });
        }
    }

    @Override
    public void onSuccess() {
        // Storing the submitted ProfileInfo as the SSO user detail makes populateProfile prefill
        // from it next time.
        SsoUtils.setUserDetail(JsonUtils.toJson(profileManager));
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        // Puts the new image file in place before leaving, so a later loadProfileImage finds it.
        deleteTempImage();
        skipProfile();
    }

    private void deleteTempImage() {
        // Copies the file from getProfileImageFile over the one from getCurrentProfileImageFile.
        // The latter is deleted first, with the delete result only logged, and a copy failure is
        // only logged as well.
        File profileImageFile = ProfileImageHelper.getProfileImageFile();
        if (profileImageFile != null && profileImageFile.exists()) {
            File currentProfileFile = ProfileImageHelper.getCurrentProfileImageFile();
            Logger.debug(logTag, "Error Check " + currentProfileFile.delete());
            try {
                FileUtils.copyFile(profileImageFile, currentProfileFile);
            } catch (IOException e) {
                Logger.logException(e);
            }

        }
    }

    @Override
    public void onError(BaseError error) {
        // Hides the form and shows the error view with the message and a retry action, which leads
        // to onRetryClicked.
        binding.parentLayout.setVisibility(View.GONE);
        binding.errorParent.setVisibility(View.VISIBLE);
        errorView.showErrorAction(error.getMessage(), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored; the request code routes the result to the gallery
        // or camera handler.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == galleryRequestCode) {
                onGalleryResult(data);
            } else if (requestCode == cameraRequestCode) {
                onCameraResult(data);
            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selection is only logged; submitProfile reads the spinner directly.
        String gender = parent.getItemAtPosition(position).toString();
        Logger.log(logTag, "Select gender : " + gender);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRetryClicked(View view) {
        // Retry works only after a submit has created the presenter. It restores the form in its
        // loading state and resends the same ProfileInfo.
        if (profileUploader != null && profileManager != null) {
            Logger.log(logTag, "UserDetailsFragmentPresenter");
            binding.errorParent.setVisibility(View.GONE);
            binding.parentLayout.setVisibility(View.VISIBLE);
            binding.submitButton.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            profileUploader.updateProfile();
        }
    }

    @Override
    public void onNoContentClicked(View view) {

    }

    @Override
    public boolean shouldPersistState() {
        // Every call deletes the temporary profile image directory before returning the base
        // class's decision.
        File tempFile = ProfileImageHelper.getTempProfileDir();
        if (tempFile != null) {
            FileUtils.deleteFile(tempFile);
        }
        return super.shouldPersistState();
    }
}
