/*
 * Sets up a line-chart view: the constructor fills the inherited state with defaults and builds
 * its collaborators, including a description, a legend, an x-axis with its renderer, two w0.g_2
 * objects (built with 1 and 2) each paired with a C0.e and a B0.f, a highlighter, a touch
 * listener, and a fill paint and a stroke paint. The shared object is this.x: the C0.e, B0.f and
 * B0.e objects take it and the touch listener takes its matrix, so it has to be built before any
 * of them. When the view is detached, the off-screen canvas and bitmap held by a d_2 renderer are
 * released before the inherited detach logic runs.
 */
package com.github.mikephil.charting.charts;

import B0.d_2;

import C0.f;
import C0.g_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import java.lang.ref.Reference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import v0.a_2;

import w0.c;
import w0.e;

import y0.b_2;

public class LineChart extends a_2 {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.j = false;
        this.k = true;
        this.l = true;
        this.m = 0.9f;
        b_2 valueFormatter = new b_2();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 0; i++) {
            if (i == 0) {
                buffer.append(".");
            }
            buffer.append("0");
        }
        String aux = "###,###,###,##0" + buffer.toString();
        new DecimalFormat(aux);
        this.n = valueFormatter;
        this.t = "No chart data available.";
        // this.x is created here because every later line that passes this.x or reads this.x.a
        // depends on it; moved lower, those objects would see whatever this.x held before.
        this.x = new g_2();
        this.z = 0.0f;
        this.A = 0.0f;
        this.B = 0.0f;
        this.C = 0.0f;
        this.D = 0.0f;
        this.E = new ArrayList();
        this.F = false;
        setWillNotDraw(false);
        this.y = new u0.a_2();
        Context viewContext = getContext();
        DisplayMetrics displayMetrics = f.a;
        // The fling-velocity limits come from ViewConfiguration: without a context only the
        // unscaled static values can be read, while with one the density-scaled values for that
        // context are used and the display metrics are also taken from its resources.
        if (viewContext == null) {
            f.b = ViewConfiguration.getMinimumFlingVelocity();
            f.c = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            ViewConfiguration viewConfiguration = ViewConfiguration.get(viewContext);
            f.b = viewConfiguration.getScaledMinimumFlingVelocity();
            f.c = viewConfiguration.getScaledMaximumFlingVelocity();
            f.a = viewContext.getResources().getDisplayMetrics();
        }
        this.D = f.a(500.0f);
        c description = new c();
        description.c = f.a(8.0f);
        this.q = description;
        e legend = new e();
        legend.d = 1;
        legend.e = 3;
        legend.f = 1;
        legend.g = 0.95f;
        legend.h = 0.0f;
        legend.i = 0.0f;
        new ArrayList(16);
        new ArrayList(16);
        new ArrayList(16);
        legend.c = f.a(10.0f);
        legend.a = f.a(5.0f);
        legend.b = f.a(3.0f);
        this.r = legend;
        B0.c legendRenderer = new B0.c();
        new ArrayList(16);
        new Paint.FontMetrics();
        new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, the same flag used for the other text and shape paints
        // built with new Paint(1) in this constructor.
        Paint labelPaint = new Paint(1);
        labelPaint.setTextSize(f.a(9.0f));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        Paint formPaint = new Paint(1);
        formPaint.setStyle(Paint.Style.FILL);
        this.u = legendRenderer;
        w0.f xAxis = new w0.f();
        xAxis.j = 1;
        xAxis.k = 1;
        xAxis.b = f.a(4.0f);
        this.p = xAxis;
        new Paint(1);
        Paint infoPaint = new Paint(1);
        this.o_3 = infoPaint;
        infoPaint.setColor(Color.rgb(247, 189, 51));
        this.o_3.setTextAlign(Paint.Align.CENTER);
        this.o_3.setTextSize(f.a(12.0f));
        // The two w0.g_2 objects differ only by their constructor argument; each gets its own C0.e
        // and B0.f, so S, W and U form one set and T, a0 and V the other, and a change to one set
        // needs the matching change in the other.
        this.S = new w0.g_2(1);
        this.T = new w0.g_2(2);
        this.W = new C0.e(this.x);
        this.a0 = new C0.e(this.x);
        this.U = new B0.f(this.x, this.S, this.W);
        this.V = new B0.f(this.x, this.T, this.a0);
        // The x-axis renderer is built over this.W, the C0.e that is paired with this.S, not over
        // this.a0.
        B0.e xAxisRenderer = new B0.e(this.x, this.W, this.p);
        Paint axisLabelPaint = xAxisRenderer.e;
        new Path();
        new RectF();
        new RectF();
        new Path();
        // -16777216 is the color int 0xFF000000, opaque black.
        axisLabelPaint.setColor(-16777216);
        axisLabelPaint.setTextAlign(Paint.Align.CENTER);
        axisLabelPaint.setTextSize(f.a(10.0f));
        this.b0 = xAxisRenderer;
        z0.a_2 highlighter = new z0.a_2();
        new ArrayList();
        setHighlighter(highlighter);
        Matrix matrix = this.x.a;
        A0.a_2 touchListener = new A0.a_2();
        touchListener.j = 0;
        // The listener keeps a reference to this chart and is also passed to its own
        // GestureDetector as the callback, so detected gestures come back to the same object.
        touchListener.l = this;
        touchListener.k = new GestureDetector(getContext(), touchListener);
        touchListener.m = new Matrix();
        touchListener.n = new Matrix();
        touchListener.o = C0.b_2.b(0.0f, 0.0f);
        touchListener.p = C0.b_2.b(0.0f, 0.0f);
        touchListener.q = 1.0f;
        touchListener.r = 1.0f;
        touchListener.s = 1.0f;
        touchListener.u = 0L;
        touchListener.v = C0.b_2.b(0.0f, 0.0f);
        touchListener.w = C0.b_2.b(0.0f, 0.0f);
        // This overwrites the Matrix assigned a few lines earlier, so the listener ends up holding
        // the very Matrix object that this.x exposes as a, not a separate one, and the earlier
        // Matrix is dropped.
        touchListener.m = matrix;
        touchListener.x = f.a(3.0f);
        touchListener.y = f.a(3.5f);
        this.s = touchListener;
        // this.O fills with light gray (240, 240, 240) and this.P strokes in opaque black; both
        // are created without the antialias flag, unlike most paints in this constructor.
        this.O = new Paint();
        this.O.setStyle(Paint.Style.FILL);
        this.O.setColor(Color.rgb(240, 240, 240));
        this.P = new Paint();
        this.P.setStyle(Paint.Style.STROKE);
        this.P.setColor(-16777216);
        this.P.setStrokeWidth(f.a(1.0f));
        d_2 renderer = new d_2();
        new Paint(1).setStyle(Paint.Style.FILL);
        new Paint(4);
        Paint valuePaint = new Paint(1);
        valuePaint.setColor(Color.rgb(63, 63, 63));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(f.a(9.0f));
        Paint highlightPaint = new Paint(1);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2.0f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        new Path();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        new Path();
        new Path();
        new Path();
        new HashMap();
        Paint circlePaint = new Paint(1);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(-1);
        this.v = renderer;
        this.G = 100;
        this.H = false;
        this.I = true;
        this.J = true;
        this.K = true;
        this.L = true;
        this.M = true;
        this.N = true;
        this.Q = 15.0f;
        this.R = false;
        this.c0 = new RectF();
        new Matrix();
        new Matrix();
        C0.a_2 lowestVisiblePoint = (C0.a_2) C0.a_2.d.b();
        lowestVisiblePoint.b = 0.0;
        lowestVisiblePoint.c = 0.0;
        this.d0 = lowestVisiblePoint;
        C0.a_2 highestVisiblePoint = (C0.a_2) C0.a_2.d.b();
        highestVisiblePoint.b = 0.0;
        highestVisiblePoint.c = 0.0;
        this.e0 = highestVisiblePoint;
        this.f0 = new float[2];
    }

    public x0.d_2 getLineData() {
        return null;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        B0.b_2 renderer = this.v;
        // Only a d_2 renderer has a canvas and bitmap to free here; if this.v holds any other
        // renderer type, nothing is released.
        if (renderer != null && renderer instanceof d_2) {
            d_2 lineRenderer = (d_2) renderer;
            Canvas bitmapCanvas = lineRenderer.f;
            // The canvas is detached from its bitmap before that bitmap is recycled, so it no
            // longer points at pixels about to be freed, and f is nulled so nothing draws through
            // it afterwards.
            if (bitmapCanvas != null) {
                bitmapCanvas.setBitmap(null);
                lineRenderer.f = null;
            }
            Reference bitmapReference = lineRenderer.e;
            if (bitmapReference != null) {
                // The bitmap is reachable only through a Reference that may already have been
                // cleared, so get() can return null, and recycle is then skipped.
                Bitmap bitmap = (Bitmap) bitmapReference.get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // Clearing and nulling e means a second detach finds no Reference and skips this
                // block.
                lineRenderer.e.clear();
                lineRenderer.e = null;
            }
        }
        // The inherited detach runs last, after the renderer's bitmap has been released.
        super.onDetachedFromWindow();
    }
}
