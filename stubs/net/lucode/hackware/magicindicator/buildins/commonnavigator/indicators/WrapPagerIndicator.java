/*
 * Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry
 * here serves: a row of the adapter's title views, the selected one in its selected colour and
 * on the indicator's fill, clicks handed to the titles. Only the members this app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Wraps the selected title in a rounded fill.
 */
public class WrapPagerIndicator implements IPagerIndicator {
    private final Context context;
    private int fillColor;

    public WrapPagerIndicator(Context context) {
        this.context = context;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    public void onPageSelected(View selectedTitle) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColor);
        fill.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        selectedTitle.setBackground(fill);
    }
}
