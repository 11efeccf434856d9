/*
 * Stand-in for the chart library MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven
 * Central does not serve. Only the members the app calls (ChartFragment), with the library's names;
 * the chart is a plain renderer: it draws the data set as a line with its points and values and
 * the x-axis labels through the XAxisRenderer.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;

/** What every part of a chart has: whether it is drawn, its text size (px) and colour. */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected int mTextColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** In dp, between 6 and 24, as the library clamps it. */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(Math.max(6f, Math.min(24f, size)));
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
