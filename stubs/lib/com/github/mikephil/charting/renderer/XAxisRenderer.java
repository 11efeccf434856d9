/*
 * Stand-in for the chart library MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven
 * Central does not serve. Only the members the app calls (ChartFragment), with the library's names;
 * the chart is a plain renderer: it draws the data set as a line with its points and values and
 * the x-axis labels through the XAxisRenderer.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the x-axis labels; drawLabel draws one label and may be overridden. */
public class XAxisRenderer {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final Transformer mTrans;
    protected final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    /** The labels of the x positions shown, from xMin to xMax. */
    public void renderAxisLabels(Canvas c, float xMin, float xMax) {
        // The library's renderAxisLabels takes only the canvas and reads the range from its axis;
        // this one is given xMin and xMax by the caller.
        if (!mXAxis.isEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        int count = mXAxis.getLabelCount();
        float step;
        if (mXAxis.isForceLabelsEnabled()) {
            step = (xMax - xMin) / (count - 1);
        } else {
            step = Math.max(1f, (float) Math.ceil((xMax - xMin) / count));
        }
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float y = bottom ? mViewPortHandler.contentBottom() + Utils.convertDpToPixel(5f)
                : mViewPortHandler.contentTop() - Utils.convertDpToPixel(5f) - mXAxis.getTextSize();
        MPPointF anchor = new MPPointF(0.5f, 0f);
        ValueFormatter formatter = mXAxis.getValueFormatter();
        float first = mXAxis.isForceLabelsEnabled() ? xMin : (float) Math.ceil(xMin);
        for (float x = first; x <= xMax + 0.001f; x += step) {
            String label = formatter == null ? String.valueOf(x) : formatter.getFormattedValue(x);
            drawLabel(c, label, mTrans.pixelX(x), y, anchor, mXAxis.getLabelRotationAngle());
            if (step <= 0) {
                break;
            }
        }
    }

    public void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }
}
