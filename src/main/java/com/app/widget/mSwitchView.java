/*
 * Draws a pill-shaped track, blue when opened and grey when closed, with a white knob at the right
 * or left end. With no listener, a click flips the state directly. With a listener, the click only
 * calls toggleToOn or toggleToOff, chosen by the current state, and leaves the state alone until
 * the listener calls toggleSwitch or setOpened.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not move it by itself: it asks the listener, toggleToOn when it is
 * off and toggleToOff when it is on, and the listener calls toggleSwitch to move it.
 */
public class mSwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    private boolean opened = false;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public mSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the view acts as a plain toggle.
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(mSwitchView.this);
                } else {
                    listener.toggleToOn(mSwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Every change of state goes through here, and invalidate() redraws the new colour and knob
     * position; toggleSwitch is the same call.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(opened ? 0xff4a90e2 : 0xffcccccc);
        // A corner radius of h/2 rounds both ends into half circles.
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        // The knob's centre sits h/2 in from the chosen end, and its radius of h/2 - 3 leaves a
        // 3-pixel rim of track around it.
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
