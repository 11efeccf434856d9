/*
 * Lists finished query results for one patient. The patient id and name are single values shown on
 * every row, while hospital, date, clinic code and name, doctor and sequence number come from
 * parallel lists indexed by row position. getCount uses doctorNames, so every other list must be
 * at least that long. Each bind builds display strings from the raw values: dashes in the date
 * become slashes, and the doctor part is dropped when the name is the text "null".
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

public final class QueryFinishAdapter extends BaseAdapter {
    public static final class QueryFinishViewHolder {
        public TextView idView;
        public TextView hospitalNameView;
        public TextView dateView;
        public TextView clinicTypeView;
        public TextView seqNumberView;
    }
    public final Context context;
    public final ArrayList<String> hospitalNames;
    public final ArrayList<String> visitDates;
    public final ArrayList<String> clinicNames;
    public final ArrayList<String> clinicCodes;
    public final ArrayList<String> doctorNames;
    public final ArrayList<String> seqNumbers;
    public final String patientHidNo;
    public final String patientFullName;

    /**
     * Keeps the caller's lists by reference, so later changes to them show once the list view asks
     * the adapter again, for example after notifyDataSetChanged.
     */
    public QueryFinishAdapter(Context context, ArrayList<String> hospitalNames,
                              ArrayList<String> visitDates, ArrayList<String> clinicNames,
                              ArrayList<String> clinicCodes, ArrayList<String> doctorNames,
                              ArrayList<String> seqNumbers, String patientHidNo,
                              String patientFullName) {
        this.context = context;
        this.hospitalNames = hospitalNames;
        this.visitDates = visitDates;
        this.clinicNames = clinicNames;
        this.clinicCodes = clinicCodes;
        this.doctorNames = doctorNames;
        this.seqNumbers = seqNumbers;
        this.patientHidNo = patientHidNo;
        this.patientFullName = patientFullName;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        QueryFinishViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new QueryFinishViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_register_query_finish,
                    parent, false);
            viewHolder.idView = view.findViewById(R.id.txvId);
            viewHolder.hospitalNameView = view.findViewById(R.id.txvHospitalName);
            viewHolder.dateView = view.findViewById(R.id.txvDate);
            viewHolder.clinicTypeView = view.findViewById(R.id.txvClinicType);
            viewHolder.seqNumberView = view.findViewById(R.id.txvSeqNumber);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (QueryFinishViewHolder) view.getTag();
        }

        // Every row gets the same text here, since the patient id and name are plain fields rather
        // than lists.
        viewHolder.idView.setText(AppUtils.formatPatientName(patientHidNo, patientFullName));

        viewHolder.hospitalNameView.setText(hospitalNames.get(position));
        // Every dash becomes a slash, so "YYYY-MM-DD" shows as "YYYY/MM/DD".
        viewHolder.dateView.setText(visitDates.get(position).replace("-", "/"));
        // Code, name and "診" are joined with no separator, e.g. code "01" and name "A" give
        // "01A診".
        final String clinicType = clinicCodes.get(position) + clinicNames.get(position) + "診";
        viewHolder.clinicTypeView.setText(clinicType);
        String doctor;
        // When the name is the literal text "null" the doctor part is empty. For example, sequence
        // "12" gives "診號 : 12號    " with the trailing spaces kept; otherwise the doctor label
        // follows those spaces.
        if (doctorNames.get(position).equals("null"))
            doctor = "";
        else
            doctor = "醫師 : " + doctorNames.get(position);
        final String sequence = "診號 : " + seqNumbers.get(position) + "號    " + doctor;
        viewHolder.seqNumberView.setText(sequence);
        return view;
    }
}
