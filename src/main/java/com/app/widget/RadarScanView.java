/*
 * Draws three concentric rings and one radius line, and turns the line with a runnable that
 * re-posts itself: each step adds 6 degrees and waits 50 ms, so a full turn is 60 steps, about 3
 * seconds. stop() clears the flag and removes the pending post, and nothing here starts it again.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The search radar: rings and a sweep line that turns while the search runs; stop() holds it.
 */
public class RadarScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle = 0;
    private boolean running = true;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // The modulo keeps the angle within 0 to 354. Because screen y grows downward,
                // rising angles turn the line clockwise.
                angle = (angle + 6) % 360;
                invalidate();
                // The run re-posts only while running is true. This keeps a single pending
                // callback and ends the chain even if a post was already queued when stop() ran.
                postDelayed(this, 50);
            }
        }
    };

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        post(turn);
    }

    public void stop() {
        running = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting 2 keeps the 2-pixel outer ring inside the view's bounds.
        float r = Math.min(cx, cy) - 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xff4a90e2);
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, cy, r * 2 / 3, paint);
        canvas.drawCircle(cx, cy, r / 3, paint);
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
    }
}
