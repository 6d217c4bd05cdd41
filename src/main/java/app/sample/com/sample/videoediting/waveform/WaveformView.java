/*
 * Draws a byte waveform as connected white line segments across the view's full width, centered
 * vertically. setWaveform stores the array, and invalidate triggers onDraw to rebuild the point
 * list.
 */
package app.sample.com.sample.videoediting.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class WaveformView extends View {
    private Paint paint;
    /**
     * Held by reference, not copied, so changes to the caller's array appear on the next redraw.
     */
    private byte[] waveform;
    private float[] points;
    private Rect bounds;

    public WaveformView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        bounds = new Rect();
    }

    public void setWaveform(byte[] waveform) {
        this.waveform = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null) {
            return;
        }
        // The array is reused while the waveform's length stays, so no entries of an earlier, longer
        // waveform are drawn.
        if (points == null || points.length != waveform.length * 4) {
            points = new float[waveform.length * 4];
        }

        bounds.set(0, 0, getWidth(), getHeight());
        // Each segment takes four floats, x0, y0, x1 and y1, joining sample i to sample i + 1.
        // With fewer than two samples the loop does not run, so the division by length - 1 is
        // never reached.
        for (int i = 0; i < waveform.length - 1; i++) {
            points[i * 4] = bounds.width() * i / (waveform.length - 1);
            // Adding 128 and casting back flips the sign bit. With height 200, a byte of -128
            // becomes 0 and sits at y = 100, while 0 becomes -128 and reaches y = 0. x uses
            // integer division: with width 300, four samples and i = 1, x is 100.
            points[i * 4 + 1] = bounds.height() / 2 + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;

            points[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
            points[i * 4 + 3] = bounds.height() / 2 + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;
        }
        canvas.drawLines(points, paint);
    }
}
