/*
 * Runs ProfileImageHelper.scaleAndSaveProfileBitmap on solid red bitmaps of several shapes and
 * checks both the bitmap it returns and the file it writes. Native graphics mode is needed so the
 * saved JPEG can be decoded back and its pixels read. Every call writes to the same path, so only
 * the last call's picture is on disk at the end.
 */
package com.zalvefen.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.util.Pair;

import com.ralnofen.common.helper.common.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A picked profile picture is scaled to fit 200 x 200, keeping its ratio, and saved as a JPEG to
 * profile_pic_temp/profile_pic.jpeg in the app's external files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileImageHelperTest {

    @Test
    public void pictureIsScaledToFitAndSavedAsJpeg() throws IOException {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        File expected = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                "profile_pic_temp/profile_pic.jpeg");

        // 800x400 is scaled by 200 / 800 = 0.25 to 200x100; the longer side sets the factor.
        Pair<String, Bitmap> wide = ProfileImageHelper.scaleAndSaveProfileBitmap(picture(800, 400), RuntimeEnvironment.getApplication());
        assertEquals(expected.getAbsolutePath(), wide.first);
        assertSize(200, 100, wide.second);
        Bitmap saved = decode(new File(wide.first));
        assertNotNull("a decodable JPEG is saved", saved);
        assertSize(200, 100, saved);
        int pixel = saved.getPixel(100, 50);
        // A strongly red pixel at the centre shows the picture itself was encoded; the ranges
        // leave room for JPEG loss.
        assertTrue("the picture itself is saved", Color.red(pixel) > 230 && Color.green(pixel) < 30);

        // 300x600 scales by 1/3 to 100x200, and 500x500 by 0.4 to 200x200.
        assertSize(100, 200, ProfileImageHelper.scaleAndSaveProfileBitmap(picture(300, 600), RuntimeEnvironment.getApplication()).second);
        assertSize(200, 200, ProfileImageHelper.scaleAndSaveProfileBitmap(picture(500, 500), RuntimeEnvironment.getApplication()).second);
        // a small picture keeps its size; the last one saved replaces the file
        assertSize(120, 80, ProfileImageHelper.scaleAndSaveProfileBitmap(picture(120, 80), RuntimeEnvironment.getApplication()).second);
        assertSize(120, 80, decode(expected));
    }

    private static Bitmap decode(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The first two bytes must be 0xFF 0xD8, the JPEG start-of-image marker, before decoding
        // is tried.
        assertEquals("a JPEG file", "255,216", (bytes[0] & 0xff) + "," + (bytes[1] & 0xff));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled red so the saved picture can be told apart from an empty one.
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
