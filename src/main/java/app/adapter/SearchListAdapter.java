/*
 * Supplies search result rows from parallel lists of hospital, date, clinic name and doctor, all
 * read at the row position, with doctorNames setting the count. Doctor values equal to the text
 * "null" show as empty, and dates show with slashes in place of dashes. A patient name line is
 * shown or hidden by the showPatientName flag, which the constructor sets to false.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * custom adapter for listView
 */
public final class SearchListAdapter extends BaseAdapter {
    public static final class SearchListViewHolder {
        public TextView hospitalNameView;
        public TextView dateView;
        public TextView clinicTypeView;
        public TextView doctorNameView;
        public TextView patientNameView;
    }
    public final Context context;
    /**
     * Chooses whether rows show the patient name; the only constructor sets it to false and the
     * field is final.
     */
    public final boolean showPatientName;
    public final ArrayList<String> patientNames;
    public final ArrayList<String> hospitalNames;
    public final ArrayList<String> visitDates;
    public final ArrayList<String> clinicNames;
    public final ArrayList<String> doctorNames;

    /**
     * Lists are kept by reference and must stay aligned by index with doctorNames, which sets the
     * row count.
     */
    public SearchListAdapter(FragmentActivity context, ArrayList<String> patientNames,
                             ArrayList<String> hospitalNames,
                             ArrayList<String> visitDates, ArrayList<String> clinicNames,
                             ArrayList<String> doctorNames) {
        this.context = context;
        this.showPatientName = false;
        this.patientNames = patientNames;
        this.hospitalNames = hospitalNames;
        this.visitDates = visitDates;
        this.clinicNames = clinicNames;
        this.doctorNames = doctorNames;
    }

    @Override
    public int getCount() {
        return doctorNames.size();
    }

    @Override
    public Object getItem(int position) {
        return doctorNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        SearchListViewHolder viewHolder;
        // All five views, including the patient name view, are looked up on inflate so either
        // branch of the visibility check below can use them.
        if (convertView == null) {
            viewHolder = new SearchListViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_register_search_list, parent,
                    false);
            viewHolder.hospitalNameView = view.findViewById(R.id.txvHospitalName);
            viewHolder.dateView = view.findViewById(R.id.txvDate);
            viewHolder.clinicTypeView = view.findViewById(R.id.txvClinicType);
            viewHolder.doctorNameView = view.findViewById(R.id.txvDocName);
            viewHolder.patientNameView = view.findViewById(R.id.txvPatientName);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SearchListViewHolder) view.getTag();
        }

        viewHolder.hospitalNameView.setText(hospitalNames.get(position));
        // Every dash becomes a slash, e.g. "YYYY-MM-DD" shows as "YYYY/MM/DD".
        viewHolder.dateView.setText(visitDates.get(position).replace("-", "/"));
        viewHolder.clinicTypeView.setText(clinicNames.get(position));
        // Only the exact text "null" blanks the doctor; a null element would throw
        // NullPointerException on equals.
        viewHolder.doctorNameView.setText(doctorNames.get(position).equals("null") ?
                "" : doctorNames.get(position));
        // Visibility is set in both branches because a recycled row may come from a bind that took
        // the other branch.
        if (showPatientName) {
            viewHolder.patientNameView.setVisibility(View.VISIBLE);
            viewHolder.patientNameView.setText(patientNames.get(position));
        } else {
            viewHolder.patientNameView.setVisibility(View.GONE);
        }


        return view;
    }


}
