/*
 * Backs the registration search list, whose rows can be deleted. Nine parallel lists, indexed by
 * row position, hold each record's preferences key and its display values. getView binds the
 * patient label, hospital, slash-separated date, clinic label and sequence line, then gives the
 * delete button a new listener built from this adapter and the row position.
 * DeleteRecordClickListener in this package reads the key at a position, removes that preference
 * entry and alarm, then removes the same index from all nine lists and calls notifyDataSetChanged.
 * The lists must therefore stay in step so that a position always means the same record.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

/**
 * custom adapter for listView
 */
public final class RegisterSearchListAdapter extends BaseAdapter{
    /**
     * Child views of one deletable row, including the delete button that each bind gives a fresh
     * listener.
     */
    public static final class RegisterSearchViewHolder{
        public TextView patientNameView;
        public TextView hospitalNameView;
        public TextView dateView;
        public TextView clinicTypeView;
        public TextView doctorNameView;
        public ImageButton deleteButton;
    }
    public final Context context;
    /**
     * keys in preferences
     */
    public final ArrayList<String> recordKeys;
    public final ArrayList<String> patientFullNames;
    public final ArrayList<String> hospitalNames;
    public final ArrayList<String> visitDates;
    public final ArrayList<String> roomNumbers;
    public final ArrayList<String> clinicTypes;
    public final ArrayList<String> doctorNames;
    public final ArrayList<String> seqNumbers;
    public final ArrayList<String> patientHidNos;

    /**
     * Lists are stored by reference, so removals made through the public fields change what this
     * adapter shows once it is notified.
     */
    public RegisterSearchListAdapter(FragmentActivity context, ArrayList<String> recordKeys,
                                     ArrayList<String> patientFullNames,
                                     ArrayList<String> hospitalNames, ArrayList<String> visitDates,
                                     ArrayList<String> roomNumbers, ArrayList<String> clinicTypes,
                                     ArrayList<String> doctorNames, ArrayList<String> seqNumbers,
                                     ArrayList<String> patientHidNos) {
        this.context = context;
        this.recordKeys = recordKeys;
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
        // Row count follows doctorNames; recordKeys and the other lists must be at least as long
        // for positions to resolve.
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
        final RegisterSearchViewHolder viewHolder;
        // Inflates a new row only when none is offered for reuse, caching all six child views in
        // the holder kept as the view tag.
        if (convertView == null) {
            viewHolder = new RegisterSearchViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_list_view_row_items_register_search_list_delete,
                    parent, false);
            viewHolder.patientNameView = view.findViewById(R.id.txvPatientName);
            viewHolder.hospitalNameView = view.findViewById(R.id.txvHospitalName);
            viewHolder.dateView = view.findViewById(R.id.txvDate);
            viewHolder.clinicTypeView = view.findViewById(R.id.txvClinicType);
            viewHolder.doctorNameView = view.findViewById(R.id.txvDocName);
            viewHolder.deleteButton = view.findViewById(R.id.imgBtnDelete);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RegisterSearchViewHolder) view.getTag();
        }

        viewHolder.patientNameView.setText(AppUtils.formatPatientName(patientHidNos.get(position),
                patientFullNames.get(position)));
        viewHolder.hospitalNameView.setText(hospitalNames.get(position));
        // Dashes become slashes, so "YYYY-MM-DD" shows as "YYYY/MM/DD".
        viewHolder.dateView.setText(visitDates.get(position).replace("-", "/"));
        // The clinic type, the room number and "診" are joined with no separator, e.g. "X" + "01" gives "X01診".
        final String clinicType = clinicTypes.get(position) + roomNumbers.get(position) + "診";
        viewHolder.clinicTypeView.setText(clinicType);
        String doctor;
        // The literal text "null" gives an empty doctor part, e.g. sequence "3" shows as "診號 : 3號
        // ".
        if (doctorNames.get(position).equals("null"))
            doctor = "";
        else
            doctor = "醫師 : " + doctorNames.get(position);
        final String sequence = "診號 : " + seqNumbers.get(position) + "號    " + doctor;
        // The holder has no separate sequence view, so the combined sequence and doctor text is
        // set on doctorNameView.
        viewHolder.doctorNameView.setText(sequence);

        //delete the record when press the delete button
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

        // By this point the delete button's listener has been replaced with one for this position,
        // so a recycled row never keeps the position it was first built for.
        return view;
    }


}
