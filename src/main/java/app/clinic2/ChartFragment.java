/*
 * Plots a measurement series from the fragment arguments "values", "dates", "units" and "itemCode"
 * as a line chart, and lists the same arrays below it through MeasureDetailAdapter. onContentReady
 * stores the chart view, and loadData then builds a single data set from the values, styles it and
 * shows at most five points at a time. The x-axis labels come from the dates at matching indices
 * and are drawn by the multi-line renderer. The inner value formatter reads itemCode when it
 * draws, so how values look depends on the field loadData set.
 */
package app.clinic2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.MeasureDetailAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public class ChartFragment extends BaseListFragment
{
    @Override
    public final int getLayoutResId() {
		return R.layout.fragment_measurement_detail;
	}

    public LineChart chart;
    
    @Override
	public final void onContentReady(View view) {
    	// loadData dereferences chart, so this has to run first.
    	chart = (LineChart)view.findViewById(R.id.chart_measurement);
	}
	
    public float values[];
    public String dates[];
    public String units[];
    public String itemCode;
    
    // Shows values without decimals, except for BMI
    public final class IntegerValueFormatter extends ValueFormatter {
		@Override
		public final String getFormattedValue(float f) {
			// itemCode is read at each draw, so its value at render time decides the format.
			boolean isBmi = "BMI".equalsIgnoreCase(itemCode);
			String floatString = String.valueOf(f);
            // Truncates rather than rounds: 72.6 shows as "72", while a BMI of 22.4 keeps "22.4".
            return isBmi ? floatString : floatString.split("\\.")[0];
		}
    }
    
    // Draws each line of an x-axis label below the previous one
    public final class MultiLineXAxisRenderer extends XAxisRenderer {

		public MultiLineXAxisRenderer(ViewPortHandler viewportHandler, XAxis xAxis, Transformer transformer) {
			super(viewportHandler, xAxis, transformer);
		}

		@Override
		public final void drawLabel(Canvas canvas, String label, float x, float y, MPPointF anchor, float angleDegrees) {
			// A null label is drawn as a single empty line instead of failing on split.
			String labelLines[] = (label == null ? "" : label).split("\n");
			Utils.drawXAxisValue(canvas, labelLines[0], x, y, mAxisLabelPaint, anchor, angleDegrees);
			for (int j = 1; j < labelLines.length; j++) {
				// Line j is shifted down by j text heights, so the second line sits exactly one
				// text size below the first.
				Utils.drawXAxisValue(canvas, labelLines[j], x, y + j * mAxisLabelPaint.getTextSize() , mAxisLabelPaint,  anchor, angleDegrees);
			}
		}
    }

    @Override
    public final void loadData()
    {
        // Each entry's x is its array index, which is how value i lines up with dates[i] in the
        // axis formatter.
        ArrayList arraylist = new ArrayList();
        LineDataSet dataSet;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves the field null, and null or empty values produce a data set
            // with no entries.
            values = bundle.getFloatArray("values");
            dates = getArguments().getStringArray("dates");
            units = getArguments().getStringArray("units");
            itemCode = getArguments().getString("itemCode");
            if (values != null && values.length != 0) {
                for (int i = 0; i < values.length; i++) {
                    arraylist.add(new Entry(i, values[i]));
                }
            }
        }
        dataSet = new LineDataSet(arraylist, "");
        dataSet.setMode(LineDataSet.Mode.LINEAR);

        if(getActivity() != null) {
            FragmentActivity activity = getActivity();
            int color = ContextCompat.getColor(activity, R.color.black);
            dataSet.setColor(color);
        }
        
        dataSet.setLineWidth(1.5F);
        FragmentActivity activity = getActivity();
        int color = ContextCompat.getColor(activity, R.color.black);
        dataSet.setCircleColor(color);
        dataSet.setCircleHoleColor(ContextCompat.getColor(getActivity(), R.color.black));
        dataSet.setCircleRadius(3F);
        dataSet.setDrawCircles(true);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(11F);
        chart.getLegend().setEnabled(false);
        LineData linedata = new LineData(dataSet);
        IntegerValueFormatter valueformatter = new IntegerValueFormatter();
        List dataSets = linedata.getDataSets();
        IDataSet eachDataSet;
        // There is only one data set, and the loop gives it the formatter after fetching it.
        for( Iterator iterator = dataSets.iterator(); iterator.hasNext(); eachDataSet.setValueFormatter(valueformatter))
            eachDataSet = (IDataSet)iterator.next();

        chart.getDescription().setEnabled(false);
        chart.setData(linedata);

        LineChart linechart = chart;
        float f;
        int k;
        XAxis xAxis;
        // Show at most five points at a time
        if(arraylist.size() < 5)
            f = arraylist.size();
        else
            f = 5F;
       linechart.setVisibleXRangeMaximum(f);
       
       // Leaves room under the chart for rotated labels that span two lines.
       chart.setExtraBottomOffset(24F);
       linechart = chart;
       // The renderer maps positions with the left axis transformer, the axis the data set uses by
       // default.
       MultiLineXAxisRenderer multilinexaxisrenderer = new MultiLineXAxisRenderer(linechart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));
       linechart.setXAxisRenderer(multilinexaxisrenderer);
       chart.invalidate();
       chart.getAxisRight().setEnabled(false);
       xAxis = chart.getXAxis();
       xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
       xAxis.setTextColor(Color.GRAY);
       xAxis.setTextSize(12F);
       xAxis.setLabelRotationAngle(20F);
       
       // Label count: number of dates, between 2 and 5
       if(dates != null && dates.length < 5)
           k = dates.length;
       else
           k = 5;
       
       if(k > 25)
           k = 25;
       if(k < 2)
           k = 2;
       int l;
       ArrayList dateLabels;
       
       xAxis.setLabelCount(k);
       // Half a unit of padding on each side keeps the first and last points off the chart edges.
       xAxis.setSpaceMin(0.5F);
       xAxis.setSpaceMax(0.5F);
       // Forcing the count spreads exactly k labels evenly across the axis.
       xAxis.setLabelCount(k, true);
       // Without dates, the labels and the list stay empty.
       if (dates == null)
           dates = new String[0];
       dateLabels = new ArrayList();
       
       for(l = 0; l < dates.length; l++)
           dateLabels.add(dates[l]);
       // x index i is labelled dates[i], and an index with no date gets an empty label.
       xAxis.setValueFormatter(new IndexAxisValueFormatter(dateLabels));
       // The list gets the same arrays as the chart, so its rows follow the chart's point order.
       MeasureDetailAdapter measuredetailadapter = new MeasureDetailAdapter(getActivity(), dates, values, units, itemCode);
       listView.setAdapter(measuredetailadapter);
    }
}
