/*
 * Lays out a WaveformView at 300 by 200 and draws it onto a Canvas subclass that records the
 * points passed to drawLines. It checks that nothing is drawn before setWaveform, checks the line
 * points for a four-sample waveform, and checks that a later two-sample waveform leaves none of
 * the earlier points in the array.
 */
package app.sample.com.sample.videoediting.waveform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.sample.com.sample.AppTestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WaveformViewTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The waveform view draws the given samples as a polyline across its width, centred vertically.
    @Test
    public void drawsTheSamplesAsAPolyline() {
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 200);
        // A one-element array lets the anonymous Canvas store the last drawn points from inside
        // its override; the clone keeps them safe from later changes to the view's own array.
        float[][] drawn = new float[1][];
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLines(float[] pts, Paint paint) {
                drawn[0] = pts.clone();
            }
        };
        view.draw(canvas);
        assertNull("nothing before samples are given", drawn[0]);

        view.setWaveform(new byte[]{(byte) 0x80, 0x00, (byte) 0xFF, (byte) 0x80});
        view.draw(canvas);
        // Each group of four floats is one segment from (x1,y1) to (x2,y2); the samples are spaced
        // 100 apart across the width of 300, and the expected y values put 0x80 at 100, 0x00 at 0
        // and 0xFF at 199.
        assertArrayEquals(new float[]{0, 100, 100, 0, 100, 0, 200, 199, 200, 199, 300, 100},
                Arrays.copyOf(drawn[0], 12), 0f);

        view.setWaveform(new byte[]{(byte) 0x80, (byte) 0x80});
        view.draw(canvas);
        // Two samples give one segment from (0,100) to (300,100), and the remaining four slots
        // must be zero, so the whole array of eight is compared.
        assertArrayEquals("a shorter waveform draws none of the earlier one", new float[]{0, 100, 300, 100, 0, 0, 0, 0},
                drawn[0], 0f);
    }
}
