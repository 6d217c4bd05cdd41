/*
 * Downscales a profile bitmap so neither side exceeds 200 px, saves it as a JPEG under a temporary
 * profile directory in app-specific external storage, and returns the saved path with the scaled
 * bitmap. The other methods build the temp and current profile directories and file paths,
 * creating a directory when it is missing.
 */
package com.zalvefen.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfileImageHelper {

  public static final String TAG = ProfileImageHelper.class.getSimpleName();

  /**
   * Scaled Profile bitmap to fit a 200*200 container.
   */
  public static Pair<String, Bitmap> scaleAndSaveProfileBitmap(Bitmap bmp, Context context) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    File profileImageFile = ProfileImageHelper.getProfileImageFile();

    int height = bmp.getHeight();
    int width = bmp.getWidth();

    float ratio = (float) width / height;

    float defaultProfileImageSize = 200.0f;
    float defaultRatio = defaultProfileImageSize / defaultProfileImageSize;

    // Only oversized images shrink, keeping the aspect ratio with the longer side set to 200. An
    // 800x400 image has ratio 2 and becomes 200x100, a 400x800 image has ratio 0.5 and becomes
    // 100x200, and a 150x120 image is kept as is.
    if (height > defaultProfileImageSize || width > defaultProfileImageSize) {
      if (ratio < defaultRatio) {
        width = (int) (width * (defaultProfileImageSize / height));
        height = (int) (defaultProfileImageSize);
      } else if (ratio > defaultRatio) {
        height = (int) (defaultProfileImageSize / width * height);
        width = (int) (defaultProfileImageSize);
      } else {
        height = (int) (defaultProfileImageSize);
        width = (int) (defaultProfileImageSize);
      }
    }

    // Create a new image for saving.

    Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, width, height, false);

    // createScaledBitmap can return the same instance when the size is unchanged, so the source is
    // recycled only when a new bitmap was made. Callers must not reuse bmp after a resize.
    if (bmp != scaledBmp) {
      bmp.recycle();
    }
    scaledBmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    // Overwrites any earlier profile_pic.jpeg. On an IOException the stack trace is printed and
    // the path is still returned.
    try {
      profileImageFile.createNewFile();
      FileOutputStream fo = new FileOutputStream(profileImageFile);
      fo.write(bytes.toByteArray());
      fo.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return new Pair<>(profileImageFile.getAbsolutePath(),scaledBmp);
  }

  public static File getCurrentProfileDir() {
    File dir =
        new File(AndroidUtils.getApplication().getExternalFilesDir(null), "profile_pic_current");
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }

  public static File getProfileImageFile() {
    File profileImageFile = new File(getTempProfileDir().getAbsolutePath() + File.separator + "profile_pic.jpeg");
    return profileImageFile;
  }

  public static File getCurrentProfileImageFile() {
    File dir =
        new File(AndroidUtils.getApplication().getExternalFilesDir(null), "profile_pic_current");
    if (!dir.exists()) {
      // Called only for its side effect of creating the directory.
      getCurrentProfileDir();
    }
    Logger.log(TAG, "files present. Returning image file");
    return new File(dir, "profile_pic.jpeg");
  }

  public static File getTempProfileDir() {
    File dir =
        new File(AndroidUtils.getApplication().getExternalFilesDir(null),
            "profile_pic_temp");
    if (!dir.exists()) {
      dir.mkdir();
    }
    return dir;
  }
}
