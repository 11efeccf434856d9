/*
 * Click handler that opens a list dialog over the given adapter and applies the chosen option to
 * the schedule screen. Picking entry i shows options.get(i) in the text view and sets the owner's
 * filterMode and date row. It then clears the current list and stores the option as
 * selectedDoctorId. Unless that option is empty, it refilters by the default date and reloads the
 * schedule.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.gov.jaltaza.onlineregapp.R;

public final class ChoiceDialogListener implements View.OnClickListener {

    public final ClinicListFragment owner;
    public final ArrayAdapter adapter;
    public final TextView selectedView;
    public final List options;

    public ChoiceDialogListener(ClinicListFragment scheduleFragment, ArrayAdapter arrayAdapter, TextView doctorSelect, List optionList) {
        owner = scheduleFragment;
        adapter = arrayAdapter;
        selectedView = doctorSelect;
        options = optionList;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireActivity()).setTitle("");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                selectedView.setText((CharSequence) options.get(i));
                // Entry 0 selects mode 1 with the date row shown; any other entry, say index 2,
                // selects mode 2 and hides the date row.
                if (i == 0) {
                    owner.filterMode = 1;
                } else {
                    owner.filterMode = 2;
                }
                if (owner.filterMode == 2) {
                    owner.rootView.findViewById(R.id.layout_date).setVisibility(View.GONE);
                } else {
                    owner.rootView.findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
                }
                RecyclerView clinicList = owner.clinicList;
                if (clinicList != null) {
                    clinicList.setAdapter(null);
                }
                owner.selectedDoctorId = (String) options.get(i);
                // An empty option ends here, with the list already cleared and nothing reloaded.
                if (TextUtils.isEmpty(owner.selectedDoctorId)) {
                    return;
                }
                // Must come before loadSchedule, which is given owner.filteredItems as it stands
                // after filtering.
                owner.filterItems(owner.defaultDate);
                owner.loadSchedule(owner.filteredItems);
                dialogInterface.dismiss();
            }
        };
        builder.setAdapter(adapter, listener).create().show();
    }
}
