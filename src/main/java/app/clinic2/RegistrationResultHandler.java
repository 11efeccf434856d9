/*
 * Turns a finished registration query into saved records and a clickable list on
 * RegisterQueryFragment. handleMessage first loads every String entry of the registration store
 * into codes and details. It then walks the parallel row lists by index, works out each row's
 * reminder for the evening before the visit, and saves any row that has no matching cached record.
 * If anything was saved, a dialog offers to keep it or remove the newly saved keys, and then the
 * list adapter and its click listener are set. With no rows it shows the reply notice or a default
 * no-data message.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.adapter.QueryFinishAdapter;
import app.clinic.RegistrationPrefs;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public final class RegistrationResultHandler implements Handler.Callback {
    public final RegisterQueryFragment fragment;
    public final ArrayList items;
    public final RegistrationPrefs prefsProvider;
    public final ArrayList codes;
    public final ArrayList details;
    public final ArrayList departments;
    public final ArrayList visitDates;
    /**
     * One-element arrays shared with the caller; after handleMessage they hold the last row's
     * reminder date and time.
     */
    public final String[] startDateOut;
    public final String[] startTimeOut;
    public final ArrayList seqNos;
    public final ArrayList clinicCodes;
    public final ArrayList suffixes;
    public final ArrayList ptNames;
    public final ArrayList sectionNames;
    public final ArrayList regNos;
    public final ArrayList savedKeys;
    public final ArrayList extraInfo;
    // Each row's reminder date and time, by list position, for the row the user taps.
    public final ArrayList startDates = new ArrayList();
    public final ArrayList startTimes = new ArrayList();

    public RegistrationResultHandler(RegisterQueryFragment fragment, ArrayList items, RegistrationPrefs prefs, ArrayList codes, ArrayList details, ArrayList departments, ArrayList visitDates, String[] startDateOut, String[] startTimeOut, ArrayList seqNos, ArrayList clinicCodes, ArrayList suffixes, ArrayList ptNames, ArrayList sectionNames, ArrayList regNos, ArrayList savedKeys, ArrayList extraInfo) {
        this.fragment = fragment;
        this.items = items;
        this.prefsProvider = prefs;
        this.codes = codes;
        this.details = details;
        this.departments = departments;
        this.visitDates = visitDates;
        this.startDateOut = startDateOut;
        this.startTimeOut = startTimeOut;
        this.seqNos = seqNos;
        this.clinicCodes = clinicCodes;
        this.suffixes = suffixes;
        this.ptNames = ptNames;
        this.sectionNames = sectionNames;
        this.regNos = regNos;
        this.savedKeys = savedKeys;
        this.extraInfo = extraInfo;
    }

    @Override
    public final boolean handleMessage(Message message) {
        RegisterQueryFragment fragment = this.fragment;
        ArrayList items = this.items;
        ArrayList codes = this.codes;
        ArrayList details = this.details;
        // The loading dialog is dismissed before any branching, so both outcomes close it.
        fragment.loadingDialog.dismiss();
        fragment.headerTitle.setText(AppUtils.formatPatientName(fragment.hidNo, fragment.maskedPatientName));
        // items decides whether there are results, but the row loop below counts departments, so
        // every row list must be at least departments.size() long.
        if (items.size() > 0) {
            SharedPreferences prefs = this.prefsProvider.getPrefs();
            Map<String, ?> regPrefs = prefs.getAll();
            if (regPrefs.size() > 0) {
                // Non-String values are skipped; parts[0] becomes a cached code and parts[1] its
                // detail, at the same index in codes and details.
                for (Map.Entry entry : regPrefs.entrySet()) {
                    if (entry.getValue() instanceof String) {
                        String[] parts = RegisterQueryFragment.parseRecordKey(fragment, (String) entry.getValue());
                        codes.add(parts[0]);
                        details.add(parts[1]);
                    }
                }
            }
            int i = 0;
            while (i < this.departments.size()) {
                // A fresh calendar is made for each row, so fragment.calendar ends up holding the
                // last row's reminder.
                fragment.calendar = Calendar.getInstance();
                SimpleDateFormat reminderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                StringBuilder sb = new StringBuilder();
                sb.append((String) this.visitDates.get(i));
                // The visit date must be in yyyy-MM-dd form; 20:00:00 is appended so the reminder
                // falls at 8 pm.
                sb.append(" 20:00:00");
                try {
                    fragment.calendar.setTime(reminderFormat.parse(sb.toString()));
                } catch (ParseException e) {
                    // On a date that fails to parse, the calendar keeps the current time, so after
                    // the step back the reminder becomes this time yesterday.
                    e.printStackTrace();
                }
                // Moves one day back, so a visit date D gives a reminder on the day before D at
                // 20:00:00.
                fragment.calendar.add(Calendar.DATE, -1);
                SimpleDateFormat startDate0 = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                SimpleDateFormat startTime0 = new SimpleDateFormat("HH:mm:ss", Locale.TAIWAN);
                // These are overwritten for each row and saved with it. startDates and startTimes
                // keep every row's values for the click listener below.
                this.startDateOut[0] = startDate0.format(fragment.calendar.getTime());
                this.startTimeOut[0] = startTime0.format(fragment.calendar.getTime());
                this.startDates.add(this.startDateOut[0]);
                this.startTimes.add(this.startTimeOut[0]);
                String seq = null;
                // Trimming and stripping leading zeros lets " 007" and "7" compare equal; an
                // all-zero number becomes an empty string.
                seq = this.seqNos.get(i) != null ? ((String) this.seqNos.get(i)).trim().replaceAll("^0+", "") : null;
                // seqTag keeps the raw number, which is used both for saving and for the saved
                // key.
                Object seqTag = this.seqNos.get(i) != null ? (String) this.seqNos.get(i) : null;
                if (codes.size() > 0) {
                    int j = 0;
                    while (j < codes.size()) {
                        Object cachedSeqRaw = details.get(j);
                        String cachedSeq = ((String) cachedSeqRaw).trim().replaceAll("^0+", "");
                        // A null row number never matches any cached record.
                        boolean seqMatch = seq != null ? seq.equals(cachedSeq) : false;
                        StringBuilder rowCode = new StringBuilder();
                        rowCode.append((String) this.visitDates.get(i));
                        rowCode.append((String) this.clinicCodes.get(i));
                        rowCode.append((String) this.suffixes.get(i));
                        // The cached code must equal visit date + clinic code + suffix, and the
                        // numbers must match; for example, date D, clinic 12 and suffix A must
                        // give the code D12A.
                        boolean codeMatch = ((String) codes.get(j)).equals(rowCode.toString()) && seqMatch;
                        if (codeMatch) {
                            // A match means the row is already recorded, so the inner loop stops
                            // without saving.
                            break;
                        }
                        // This is reached only when no index up to the last matched, which means
                        // the row is absent from every cached record.
                        if (j == codes.size() - 1) {
                            fragment.newRecordsSaved = true;
                            // The start date and time saved here are this row's own values, set
                            // into startDateOut and startTimeOut above.
                            this.prefsProvider.saveRegistration(fragment.hidNo, fragment.idType, fragment.maskedPatientName, fragment.dateOfBirth, (String) items.get(i), (String) this.clinicCodes.get(i), (String) this.ptNames.get(i), (String) this.departments.get(i), (String) this.suffixes.get(i), (String) seqTag, (String) this.visitDates.get(i), (String) this.sectionNames.get(i), this.startDateOut[0], this.startTimeOut[0], (String) this.regNos.get(i));
                            ArrayList savedKeys = this.savedKeys;
                            StringBuilder savedKey = new StringBuilder();
                            savedKey.append((String) this.visitDates.get(i));
                            savedKey.append((String) this.clinicCodes.get(i));
                            savedKey.append((String) this.suffixes.get(i));
                            savedKey.append((String) seqTag);
                            // The key is visit date + clinic code + suffix + raw number, which is
                            // what the No button removes.
                            savedKeys.add(savedKey.toString());
                        }
                        j++;
                    }
                } else {
                    // With an empty store every row counts as new and is saved the same way.
                    fragment.newRecordsSaved = true;
                    this.prefsProvider.saveRegistration(fragment.hidNo, fragment.idType, fragment.maskedPatientName, fragment.dateOfBirth, (String) items.get(i), (String) this.clinicCodes.get(i), (String) this.ptNames.get(i), (String) this.departments.get(i), (String) this.suffixes.get(i), (String) seqTag, (String) this.visitDates.get(i), (String) this.sectionNames.get(i), this.startDateOut[0], this.startTimeOut[0], (String) this.regNos.get(i));
                    ArrayList savedKeys2 = this.savedKeys;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append((String) this.visitDates.get(i));
                    sb2.append((String) this.clinicCodes.get(i));
                    sb2.append((String) this.suffixes.get(i));
                    sb2.append((String) seqTag);
                    savedKeys2.add(sb2.toString());
                }
                i++;
            }
            // The dialog reads the fragment's flag, which this method only ever sets to true.
            if (fragment.newRecordsSaved) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                AlertDialog.Builder title = builder.setTitle("系統訊息");
                // The dialog cannot be cancelled, so the user must choose: yes keeps the new
                // records and no removes them.
                title.setMessage("有未加入「掛號紀錄」的掛號資料，是否全部加入並設定「預約提醒」")
                        .setPositiveButton("是", new PositiveDialogListener())
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Removes each key collected during this pass, with one apply per
                                // key.
                                Iterator it = RegistrationResultHandler.this.savedKeys.iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    RegistrationResultHandler.this.prefsProvider.getPrefs().edit().remove(key).apply();
                                }
                            }
                        })
                        .setCancelable(false);
                builder.create().show();
            }
            // show does not block, so the list is filled while the dialog is still open.
            QueryFinishAdapter adapter = new QueryFinishAdapter(fragment.requireContext(), items, this.visitDates, this.suffixes, this.ptNames, this.departments, this.seqNos, fragment.hidNo, fragment.maskedPatientName);
            fragment.resultList.setAdapter(adapter);
            fragment.resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RegisterQueryFragment fragment = RegistrationResultHandler.this.fragment;
                    String item = (String) RegistrationResultHandler.this.items.get(position);
                    // position indexes every row list, the start date and time too.
                    RegisterQueryFragment.showFinishScreen(fragment, item, fragment.maskedPatientName, (String) RegistrationResultHandler.this.ptNames.get(position), (String) RegistrationResultHandler.this.clinicCodes.get(position), (String) RegistrationResultHandler.this.suffixes.get(position), (String) RegistrationResultHandler.this.seqNos.get(position), (String) RegistrationResultHandler.this.departments.get(position), (String) RegistrationResultHandler.this.visitDates.get(position), (String) RegistrationResultHandler.this.sectionNames.get(position), (String) RegistrationResultHandler.this.startDates.get(position), (String) RegistrationResultHandler.this.startTimes.get(position), (String) RegistrationResultHandler.this.extraInfo.get(position), fragment.hidNo, fragment.idType, fragment.dateOfBirth, (String) RegistrationResultHandler.this.regNos.get(position));
                }
            });
        } else {
            // A null or empty replyNotice falls back to the default no-data text.
            String hint = TextUtils.isEmpty(fragment.replyNotice) ? "查無掛號資料" : fragment.replyNotice;
            RegisterQueryFragment.showErrorDialog(fragment, hint);
        }
        // Returning true marks the message as handled.
        return true;
    }
}
