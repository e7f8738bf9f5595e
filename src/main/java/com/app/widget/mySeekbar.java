package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The level bar used by the manual, effect and point editor pages.
 */
public class mySeekbar extends AppCompatSeekBar {
    public mySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
