/*
 * Supplies rows of past registrations from eight parallel lists, all read at the row position.
 * doctorNames sets the row count, so the rest must be at least as long. Each row shows a patient
 * label from AppUtils.formatPatientName, the hospital, the visit date with dashes turned into
 * slashes, a clinic label, and a sequence line. The doctor appears on that line only when the name
 * is not the text "null". Holders stored in view tags let recycled rows be rebound without new
 * lookups.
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

public final class RegisterHistoryAdapter extends BaseAdapter {
    /**
     * Child views of one history row, looked up once when the row is inflated.
     */
    public static final class HistoryViewHolder {
        public TextView patientNameView;
        public TextView hospitalNameView;
        public TextView dateView;
        public TextView clinicTypeView;
        public TextView seqNumberView;
    }
    public final Context context;
    public final ArrayList<String> patientFullNames;
    public final ArrayList<String> hospitalNames;
    public final ArrayList<String> visitDates;
    public final ArrayList<String> roomNumbers;
    public final ArrayList<String> clinicTypes;
    public final ArrayList<String> doctorNames;
    public final ArrayList<String> seqNumbers;
    public final ArrayList<String> patientHidNos;

    /**
     * The lists are kept by reference and not copied; an index missing from any of them throws
     * IndexOutOfBoundsException in getView.
     */
    public RegisterHistoryAdapter(
            Context context, ArrayList<String> patientFullNames, ArrayList<String> hospitalNames,
            ArrayList<String> visitDates, ArrayList<String> roomNumbers,
            ArrayList<String> clinicTypes, ArrayList<String> doctorNames,
            ArrayList<String> seqNumbers, ArrayList<String> patientHidNos) {
        this.context = context;
        this.patientFullNames = patientFullNames;
        this.hospitalNames = hospitalNames;
        this.visitDates = visitDates;
        this.roomNumbers = roomNumbers;
        this.clinicTypes = clinicTypes;
        this.doctorNames = doctorNames;
        this.seqNumbers = seqNumbers;
        this.patientHidNos = patientHidNos;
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
        HistoryViewHolder viewHolder;
        // A row is inflated only when none is offered for reuse; the holder then goes into the
        // view tag so later binds can fetch it with getTag.
        if (convertView == null) {
            viewHolder = new HistoryViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_register_history, parent,
                    false);
            viewHolder.patientNameView = view.findViewById(R.id.txvPatientName);
            viewHolder.hospitalNameView = view.findViewById(R.id.txvHospitalName);
            viewHolder.dateView = view.findViewById(R.id.txvDate);
            viewHolder.clinicTypeView = view.findViewById(R.id.txvClinicType);
            viewHolder.seqNumberView = view.findViewById(R.id.txvSeqNumber);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (HistoryViewHolder) view.getTag();
        }

        // The id comes from patientHidNos and the name from patientFullNames at the same index, so
        // these two lists must stay aligned.
        viewHolder.patientNameView.setText(AppUtils.formatPatientName(patientHidNos.get(position),
                patientFullNames.get(position)));
        viewHolder.hospitalNameView.setText(hospitalNames.get(position));
        // Dashes become slashes, e.g. "YYYY-MM-DD" shows as "YYYY/MM/DD".
        viewHolder.dateView.setText(visitDates.get(position).replace("-", "/"));
        // Clinic type, room number and "診" are joined with no space, e.g. "X" + "01" gives "X01診".
        final String clinicType = clinicTypes.get(position) + roomNumbers.get(position) + "診";
        viewHolder.clinicTypeView.setText(clinicType);
        String doctor;
        // A doctor value of the literal text "null" gives an empty doctor part. For example,
        // sequence "7" then shows as "診號 : 7號    " with the spaces still present.
        if (doctorNames.get(position).equals("null"))
            doctor = "";
        else
            doctor = "醫師 : " + doctorNames.get(position);
        final String sequence = "診號 : " + seqNumbers.get(position) + "號    " + doctor;
        viewHolder.seqNumberView.setText(sequence);

        return view;
    }
}
