package app.clinic2;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapter.MeasureDetailAdapter;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Shows one measurement item's history as a line chart plus a list, built from arrays in the
 * arguments bundle.
 */
public class ChartFragment extends BaseListFragment
{
    @Override
    public final int getLayoutResId() {
		return R.layout.fragment_measurement_detail;
	}

    public LineChart chart;
    
    @Override
	public final void onContentReady(View view) {
    	chart = (LineChart)view.findViewById(R.id.chart_measurement);
	}
	
    public float values[];
    public String dates[];
    public String units[];
    public String itemCode;
    
    // Shows values without decimals, except for BMI
    public final class IntegerValueFormatter extends u1.d {
		@Override
		public final String a(float f) {
			boolean bmi2 = "BMI".equalsIgnoreCase(itemCode);
			String floatString = String.valueOf(f);
            // Truncates rather than rounds, so 72.9 shows as "72". BMI keeps the full
            // String.valueOf text, e.g. "22.5".
            return bmi2 ? floatString : floatString.split("\\.")[0];
		}
    }
    
    // Draws each line of an x-axis label below the previous one
    public final class MultiLineXAxisRenderer extends z1.i_2 {

		public MultiLineXAxisRenderer(a2.g_2 viewportHandler, s1.h_2 xAxis, a2.e_2 transformer) {
			super(viewportHandler, xAxis, transformer);
		}

		@Override
		public final void e(Canvas canvas, String label, float x, float y, a2.c_2 anchor, float angleDegrees) {
			// A null label draws as one empty line. Line j is drawn j text-heights lower, e.g. the
			// third line at y + 2 × size.
			String sa[] = (label == null ? "" : label).split("\n");
			a2.f_2.d(canvas, sa[0], x, y, e, anchor, angleDegrees);
			for (int j = 1; j < sa.length; j++) {
				a2.f_2.d(canvas, sa[j], x, y + j * e.getTextSize() , e,  anchor, angleDegrees);
			}
		}
    }

    @Override
    public final void loadData()
    {
        ArrayList arraylist = new ArrayList();
        t1.g_2 dataSet;

        // Without arguments, the chart gets an empty data set.
        Bundle bundle = o;
        if (bundle != null) {
            values = bundle.getFloatArray("values");
            dates = o.getStringArray("dates");
            units = o.getStringArray("units");
            itemCode = o.getString("itemCode");
            if (values != null && values.length != 0) {
                for (int i = 0; i < values.length; i++) {
                    float values[] = this.values;
                    // x is the array index, so points are evenly spaced regardless of the gaps
                    // between dates.
                    arraylist.add(new Entry(i, values[i]));
                }
            }
        }
        dataSet = new t1.g_2(arraylist);
        dataSet.y = 1;

        if(i() != null) {
            androidx.fragment.app.p_2 activity = i();
            int color = x.a_2.c_2.a(activity, R.color.black);
            if (dataSet.a == null) {
                dataSet.a = new ArrayList();
            }
            dataSet.a.clear();
            dataSet.a.add(Integer.valueOf(color));
        }
        
        dataSet.x = a2.f_2.c(1.5F);
        androidx.fragment.app.p_2 activity = i();
        int color = x.a_2.c_2.a(activity, R.color.black);
        if (dataSet.z == null) {
            dataSet.z = new ArrayList();
        }
        dataSet.z.clear();
        dataSet.z.add(Integer.valueOf(color));
        dataSet.A = x.a_2.c_2.a(i(), R.color.black);
        dataSet.B = a2.f_2.c(3F);
        dataSet.E = true;
        dataSet.j = true;
        dataSet.m = a2.f_2.c(11F);
        chart.getLegend().a = false;
        t1.d linedata = new t1.f_2(dataSet);
        IntegerValueFormatter valueformatter = new IntegerValueFormatter();
        ArrayList arraylist1 = (ArrayList)linedata.i;
        x1.d d1;
        for( Iterator iterator = arraylist1.iterator(); iterator.hasNext(); d1.M(valueformatter))
            d1 = (x1.d)iterator.next();

        chart.getDescription().a = false;
        chart.setData(linedata);

        LineChart linechart = chart;
        float f;
        int k;
        LineChart linechart1;
        s1.h_2 xAxis;
        // Show at most five points at a time
        if(arraylist.size() < 5)
            f = arraylist.size();
        else
            f = 5F;
       linechart.setVisibleXRangeMaximum(f);
       
       // The extra bottom space leaves room for the multi-line date labels.
       chart.setExtraBottomOffset(24F);
       linechart = chart;
       MultiLineXAxisRenderer multilinexaxisrenderer = new MultiLineXAxisRenderer(linechart.getViewPortHandler(), chart.getXAxis(), chart.a(s1.i_2.a_2.LEFT));
       linechart.setXAxisRenderer(multilinexaxisrenderer);
       chart.invalidate();
       chart.getAxisRight().a = false;
       linechart1 = chart;
       xAxis = linechart1.getXAxis();
       xAxis.A = 2;
       xAxis.e = 0xff888888;
       xAxis.d = a2.f_2.c(12F);
       xAxis.z = 20F;
       
       // Label count: number of dates, between 2 and 5
       if(dates != null && dates.length < 5)
           k = dates.length;
       else
           k = 5;
       
       if(k > 25)
           k = 25;
       // With one date or none, two labels are still requested.
       if(k < 2)
           k = 2;
       int l;
       ArrayList arraylist2;
       
       xAxis.n = k;
       xAxis.t = 0.5F;
       xAxis.u = 0.5F;
       xAxis.o = true;
       // dates must be non-null by this point.
       String as[] = new String[dates.length];
       arraylist2 = new ArrayList();
       
       for(l = 0; l < dates.length; l++)
           arraylist2.add(dates[l]);
       // Labels follow the order of dates, so x index i is labeled dates[i].
       xAxis.f = new u1.c_2(arraylist2);
       // The list shows the same arrays as the chart.
       MeasureDetailAdapter measuredetailadapter = new MeasureDetailAdapter(i(), dates, values, units, itemCode);
       listView.setAdapter(measuredetailadapter);
    }
}
