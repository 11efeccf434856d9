/*
 * Stand-in for the chart library MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven
 * Central does not serve. Only the members the app calls (ChartFragment), with the library's names;
 * the chart is a plain renderer: it draws the data set as a line with its points and values and
 * the x-axis labels through the XAxisRenderer.
 */
package com.github.mikephil.charting.utils;

/** Maps values (x, y) to pixels of the content rectangle. */
public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        // A zero range becomes 1 here; the library scales it to 0, so every x lands on the
        // content's left edge.
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public float pixelX(float x) {
        return viewPort.contentLeft() + (x - xMin) / xRange * (viewPort.contentRight() - viewPort.contentLeft());
    }

    public float pixelY(float y) {
        return viewPort.contentBottom() - (y - yMin) / yRange * (viewPort.contentBottom() - viewPort.contentTop());
    }
}
