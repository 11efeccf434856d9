/*
 * Handles a dialog button click that deletes one registration record. It removes the record's
 * preferences entry and cancels its alarm, both keyed by the record key. It then removes that row
 * from every parallel list of a RegisterSearchListAdapter and refreshes the list.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import app.alarm.RegisterAlarms;
import app.clinic.RegistrationPrefs;

/**
 * The dialog's `which` argument is ignored, so any button that uses this listener deletes the
 * record.
 */
public final class DeleteRecordClickListener implements DialogInterface.OnClickListener {
    public final RegisterSearchListAdapter adapter;
    public final int position;

    public DeleteRecordClickListener(RegisterSearchListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RegistrationPrefs registrationPrefs = new RegistrationPrefs(adapter.context);
        SharedPreferences.Editor editor = registrationPrefs.getPrefs().edit();
        // The key is read here and again for the alarm before recordKeys loses it below; all nine
        // lists must then lose the same index so rows stay aligned.
        editor.remove(adapter.recordKeys.get(position)).apply();
        RegisterAlarms.cancelAlarm(adapter.context, adapter.recordKeys.get(position));

        adapter.recordKeys.remove(position);
        adapter.patientFullNames.remove(position);
        adapter.hospitalNames.remove(position);
        adapter.visitDates.remove(position);
        adapter.roomNumbers.remove(position);
        adapter.seqNumbers.remove(position);
        adapter.clinicTypes.remove(position);
        adapter.doctorNames.remove(position);
        adapter.patientHidNos.remove(position);
        adapter.notifyDataSetChanged();    }
}
