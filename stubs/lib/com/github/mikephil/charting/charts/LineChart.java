/*
 * Stand-in for the chart library MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven
 * Central does not serve. Only the members the app calls (ChartFragment), with the library's names;
 * the chart is a plain renderer: it draws the data set as a line with its points and values and
 * the x-axis labels through the XAxisRenderer.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart: each data set as a line through its points, with the points, their values and
 * the x-axis labels. At most the visible x range (setVisibleXRangeMaximum) is shown, from the first
 * point on.
 */
public class LineChart extends View {
    /**
     * The legend, description and both y axes only hold settings here, because onDraw never draws
     * them; the library chart draws each of them when enabled.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer leftTransformer = new Transformer(viewPortHandler);
    private final Transformer rightTransformer = new Transformer(viewPortHandler);
    private XAxisRenderer xAxisRenderer;
    private LineData data;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float extraBottomOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        Utils.init(context);
        xAxisRenderer = new XAxisRenderer(viewPortHandler, xAxis, leftTransformer);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? leftTransformer : rightTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        xAxisRenderer = renderer;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXMax() < 0) {
            return;
        }
        float side = Utils.convertDpToPixel(15f);
        float labels = xAxis.isEnabled() ? xAxis.getTextSize() + Utils.convertDpToPixel(5f) : 0f;
        viewPortHandler.setChartDimens(getWidth(), getHeight());
        viewPortHandler.restrainViewPort(side, side, side, side + labels + extraBottomOffset);
        float xMin = -xAxis.getSpaceMin();
        // Only the first visibleXRangeMaximum x values are shown, with no scrolling or touch
        // handling, where the library chart lets the user drag to the rest.
        float xMax = Math.min(data.getXMax(), Math.max(0f, visibleXRangeMaximum - 1f)) + xAxis.getSpaceMax();
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float pad = Math.max(1f, (yMax - yMin) * 0.15f);
        leftTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin + 2 * pad, yMin - pad);
        rightTransformer.prepareMatrixValuePx(xMin, xMax - xMin, yMax - yMin + 2 * pad, yMin - pad);
        canvas.save();
        canvas.clipRect(viewPortHandler.getContentRect());
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();
        xAxisRenderer.renderAxisLabels(canvas, xMin + xAxis.getSpaceMin(), xMax - xAxis.getSpaceMax());
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        Path path = new Path();
        boolean first = true;
        for (Entry e : set.getValues()) {
            // Every data set is placed with the left transformer, whatever axis it depends on.
            float x = leftTransformer.pixelX(e.getX());
            float y = leftTransformer.pixelY(e.getY());
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            float x = leftTransformer.pixelX(e.getX());
            float y = leftTransformer.pixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
            }
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter() == null ? String.valueOf(e.getY()) : set.getValueFormatter().getFormattedValue(e.getY());
                paint.setColor(set.getColor());
                paint.setTextSize(set.getValueTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, x, y - set.getCircleRadius() - Utils.convertDpToPixel(3f), paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }
}
