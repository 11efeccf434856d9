/*
 * Stand-in for the chart library MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven
 * Central does not serve. Only the members the app calls (ChartFragment), with the library's names;
 * the chart is a plain renderer: it draws the data set as a line with its points and values and
 * the x-axis labels through the XAxisRenderer.
 */
package com.github.mikephil.charting.components;

/** The description text of a chart (the stand-in draws none). */
public class Description extends ComponentBase {
}
