/*
 * Runs when the registration query has filled the parallel lists passed in by
 * RegisterQueryFragment. It dismisses the loading dialog and sets the header. When hospitalNames
 * has rows, it loads stored records from prefs and works out each visit's reminder at 20:00 on the
 * day before. It saves visits not already stored and collects their keys in newKeys. If anything
 * was saved it asks whether to keep the new records and removes the new keys on No. It then binds
 * the list so a tap opens that visit's finish screen; with no rows it shows an error dialog
 * instead.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.QueryFinishAdapter;
import app.clinic.RegistrationPrefs;
import app.security.PrefsStore;
import app.util.AppUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public final class RegistrationRecordHandler implements Handler.Callback
{
    public final RegisterQueryFragment fragment;
    /**
     * Parallel lists: index i in each describes the same visit, and sessions.size() sets how many
     * visits are processed.
     */
    public final ArrayList hospitalNames;
    public final RegistrationPrefs prefs;
    /**
     * Filled from stored prefs on each message with the first and second parts that parseRecordKey
     * returns. savedCodes and savedDates are compared by the same index j.
     */
    public final ArrayList savedCodes;
    public final ArrayList savedDates;
    public final ArrayList sessions;
    public final ArrayList dates;
    /**
     * One-slot arrays holding the reminder date and time of the visit being processed;
     * saveRegistration reads them in the same iteration.
     */
    public final String[] dateArray;
    public final String[] timeArray;
    public final ArrayList seqNumbers;
    public final ArrayList sectionCodes;
    public final ArrayList roomNumbers;
    public final ArrayList sectionNames;
    public final ArrayList doctorNames;
    public final ArrayList places;
    /**
     * Keys of the records saved while handling this message; they are removed again if the user
     * answers No.
     */
    public final ArrayList newKeys;
    public final ArrayList details;
    // Each visit's reminder date and time, by list position, for the row the user taps.
    public final ArrayList reminderDates = new ArrayList();
    public final ArrayList reminderTimes = new ArrayList();
    
    public RegistrationRecordHandler(final RegisterQueryFragment fragment, final ArrayList hospitalNames, final RegistrationPrefs prefs, final ArrayList savedCodes, final ArrayList savedDates, final ArrayList sessions, final ArrayList dates, final String[] dateArray, final String[] timeArray, final ArrayList seqNumbers, final ArrayList sectionCodes, final ArrayList roomNumbers, final ArrayList sectionNames, final ArrayList doctorNames, final ArrayList places, final ArrayList newKeys, final ArrayList details) {
        super();
        this.fragment = fragment;
        this.hospitalNames = hospitalNames;
        this.prefs = prefs;
        this.savedCodes = savedCodes;
        this.savedDates = savedDates;
        this.sessions = sessions;
        this.dates = dates;
        this.dateArray = dateArray;
        this.timeArray = timeArray;
        this.seqNumbers = seqNumbers;
        this.sectionCodes = sectionCodes;
        this.roomNumbers = roomNumbers;
        this.sectionNames = sectionNames;
        this.doctorNames = doctorNames;
        this.places = places;
        this.newKeys = newKeys;
        this.details = details;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        final RegisterQueryFragment fragment = this.fragment;
        // Dismissed before branching, so the dialog closes on both the results path and the error
        // path.
        fragment.loadingDialog.dismiss();
        fragment.headerTitle.setText(AppUtils.formatPatientName(fragment.hidNo, fragment.maskedPatientName));
        final ArrayList hospitalNames = this.hospitalNames;
        if (hospitalNames.size() > 0) {
            // Reads every stored entry; only String values are parsed, and other values are
            // skipped.
            final Map<String, ?> all = ((PrefsStore) this.prefs.getPrefs()).getAll();
            final int size = all.size();
            final ArrayList savedDates = this.savedDates;
            final ArrayList savedCodes = this.savedCodes;
            if (size > 0) {
                for (final Map.Entry<String, ?> entry : all.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        final String value = (String) entry.getValue();
                        final String[] parts = RegisterQueryFragment.parseRecordKey(fragment, value);
                        savedCodes.add(parts[0]);
                        savedDates.add(parts[1]);
                    }
                }
            }
            String trimmedSeq;
            // Every other list must hold at least sessions.size() items, or get(i) throws.
            for (int i = 0; i < this.sessions.size(); i++) {
                fragment.calendar = Calendar.getInstance();
                final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                // The visit date plus " 20:00:00" is parsed with the yyyy-MM-dd HH:mm:ss pattern.
                // If parsing fails, the calendar keeps the current time and the day shift below
                // still applies.
                final String reminderText = new StringBuilder().append((String) this.dates.get(i)).append(" 20:00:00").toString();
                try {
                    fragment.calendar.setTime(dateTimeFormat.parse(reminderText));
                }
                catch (ParseException ex) {
                    ex.printStackTrace();
                }
                // reminder goes off at 20:00 on the day before the visit
                fragment.calendar.add(5, -1);
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
                final String reminderDate = dateFormat.format(fragment.calendar.getTime());
                this.dateArray[0] = reminderDate;
                final String reminderTime = timeFormat.format(fragment.calendar.getTime());
                this.timeArray[0] = reminderTime;
                // Added for every visit, saved or not, so reminderDates and reminderTimes line up
                // with the row positions the click listener uses.
                this.reminderDates.add(reminderDate);
                this.reminderTimes.add(reminderTime);
                final ArrayList seqNumbers = this.seqNumbers;
                // Example: " 007" trims to "007" and then loses its leading zeros to become "7";
                // "000" becomes the empty string; a null seq stays null.
                if (seqNumbers.get(i) == null) {
                    trimmedSeq = (String) seqNumbers.get(i);
                }
                else {
                    trimmedSeq = ((String) seqNumbers.get(i)).trim().replaceAll("^0+", "");
                }
                // seq keeps the raw, untrimmed value for saving and for the newKeys key.
                String seq;
                if (seqNumbers.get(i) == null) {
                    seq = null;
                }
                else {
                    seq = (String) seqNumbers.get(i);
                }
                if (savedCodes.size() > 0) {
                    for (int j = 0; j < savedCodes.size(); ++j) {
                        // A stored record matches when its first part equals date + sectionCode +
                        // room and its second part equals trimmedSeq. The second part is trimmed
                        // and stripped of leading zeros first. A null trimmedSeq never matches.
                        final boolean sameSeq = trimmedSeq != null && trimmedSeq.equals(((String) savedDates.get(j)).trim().replaceAll("^0+", ""));
                        if (((String) savedCodes.get(j)).equals((String) this.dates.get(i) + (String) this.sectionCodes.get(i) + (String) this.roomNumbers.get(i)) && sameSeq) {
                            break;
                        }
                        // The visit is saved only when the last stored record is reached with no
                        // match; a match breaks out first. With three stored records and no match,
                        // the visit is saved once, at j == 2.
                        if (j == savedCodes.size() - 1) {
                            fragment.newRecordsSaved = true;
                            this.prefs.saveRegistration(fragment.hidNo, fragment.idType, fragment.maskedPatientName, fragment.dateOfBirth, (String) hospitalNames.get(i), (String) this.sectionCodes.get(i), (String) this.sectionNames.get(i), (String) this.sessions.get(i), (String) this.roomNumbers.get(i), seq, (String) this.dates.get(i), (String) this.doctorNames.get(i), this.dateArray[0], this.timeArray[0], (String) this.places.get(i));
                            // The key is the same date + sectionCode + room text compared above,
                            // with seq appended; the No button removes these keys from prefs.
                            this.newKeys.add((String) this.dates.get(i) + (String) this.sectionCodes.get(i) + (String) this.roomNumbers.get(i) + seq);
                        }
                    }
                }
                else {
                    fragment.newRecordsSaved = true;
                    this.prefs.saveRegistration(fragment.hidNo, fragment.idType, fragment.maskedPatientName, fragment.dateOfBirth, (String) hospitalNames.get(i), (String) this.sectionCodes.get(i), (String) this.sectionNames.get(i), (String) this.sessions.get(i), (String) this.roomNumbers.get(i), seq, (String) this.dates.get(i), (String) this.doctorNames.get(i), this.dateArray[0], this.timeArray[0], (String) this.places.get(i));
                    this.newKeys.add((String) this.dates.get(i) + (String) this.sectionCodes.get(i) + (String) this.roomNumbers.get(i) + seq);
                }
            }
            // This handler only sets the flag to true, never back to false.
            if (fragment.newRecordsSaved) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                // Yes keeps the saved records, since its listener does nothing; No deletes each
                // new key. setCancelable(false) forces one of the two answers.
                builder.setTitle("系統訊息").setMessage("有未加入「掛號紀錄」的掛號資料，是否全部加入並設定「預約提醒」").setPositiveButton("是", new NoOpDialogListener()).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        for (final String key : (ArrayList<String>) RegistrationRecordHandler.this.newKeys) {
                            RegistrationRecordHandler.this.prefs.getPrefs().edit().remove(key).apply();
                        }
                    }
                }).setCancelable(false);
                builder.create().show();
            }
            // The adapter and the click listener read the same lists, so a row's position indexes
            // all of them.
            final QueryFinishAdapter queryFinishAdapter = new QueryFinishAdapter(fragment.requireContext(), this.hospitalNames, this.dates, this.roomNumbers, this.sectionNames, this.sessions, this.seqNumbers, fragment.hidNo, fragment.maskedPatientName);
            fragment.resultList.setAdapter(queryFinishAdapter);
            fragment.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    final RegistrationRecordHandler handler = RegistrationRecordHandler.this;
                    RegisterQueryFragment.showFinishScreen(handler.fragment, (String) handler.hospitalNames.get(position), handler.fragment.maskedPatientName, (String) handler.sectionNames.get(position), (String) handler.sectionCodes.get(position), (String) handler.roomNumbers.get(position), (String) handler.seqNumbers.get(position), (String) handler.sessions.get(position), (String) handler.dates.get(position), (String) handler.doctorNames.get(position), (String) handler.reminderDates.get(position), (String) handler.reminderTimes.get(position), (String) handler.details.get(position), handler.fragment.hidNo, handler.fragment.idType, handler.fragment.dateOfBirth, (String) handler.places.get(position));
                }
            });
            // Returning true tells the Handler the message is consumed.
            return true;
        }
        // Reached only when no hospital names came back. A non-empty replyNotice replaces the
        // default text.
        RegisterQueryFragment.showErrorDialog(fragment, TextUtils.isEmpty(fragment.replyNotice) ? "查無掛號資料" : fragment.replyNotice);
        return true;
    }
}
