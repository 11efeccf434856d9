/*
 * Handles the server's reply to a blood-draw booking. It first dismisses the fragment's progress
 * dialog, then branches on the shared one-element status array. On "Y" it may save a booking
 * record to preferences and then opens a confirmation fragment. On any other status it shows the
 * first message string. The status and message arrays are filled by whoever posts the message, so
 * they must hold their final values before handleMessage runs.
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.DrawBookingRequest;
import app.clinic.DrawRecordPrefs;
import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;

public final class BloodReservationHandler implements Handler.Callback {
    public final DrawBloodBookingFragment fragment;
    /**
     * Only statuses[0] is read, and the exact string "Y" is the only status treated as success.
     */
    public final String[] statuses;
    public final String[] messages;

    public BloodReservationHandler(
            DrawBloodBookingFragment fragment,
            String[] statuses,
            String[] messages
    ) {
        this.fragment = fragment;
        this.statuses = statuses;
        this.messages = messages;
    }

    @Override
    public boolean handleMessage(Message message) {
        fragment.progressDialog.dismiss();
        if (statuses[0].equals("Y")) {
            // Saving is on by default, because a missing "isSave" key in the "setting" preferences
            // reads as true.
            if (fragment.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isSave", true)) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN);
                Date drawDateTime = null;
                try {
                    // drawDateId and drawTimeId must together match yyyy-MM-dd HH:mm:ss. If they
                    // don't, drawDateTime stays null and the calendar keeps the current time.
                    drawDateTime = simpleDateFormat.parse(fragment.drawDateId + " " + fragment.drawTimeId);
                } catch (Exception ex) {
                    String msg = ex.toString();
                }
                if (drawDateTime != null) {
                    calendar.setTime(drawDateTime);
                }
                // The stored reservation time is twelve hours before the draw slot. For example, a
                // slot of 08:00:00 gives 20:00:00 on the previous day. If parsing failed, the
                // offset is taken from the current time instead.
                calendar.add(Calendar.HOUR_OF_DAY, -12);
                // Formatting with the same pattern keeps the stored time in the yyyy-MM-dd
                // HH:mm:ss shape of the slot itself.
                String drawReservationTime = simpleDateFormat.format(calendar.getTime());
                DrawRecordPrefs drawRecordPrefs = new DrawRecordPrefs(fragment.getActivity());
                String patientIdValue = fragment.idNo.getText().toString();
                JSONObject bookingRecord = null;
                try {
                    String hospitalCode = AppUtils.getHospitalId(fragment.requireContext());
                    bookingRecord = new DrawBookingRequest(patientIdValue, fragment.idType, fragment.birthday, fragment.drawDateId, fragment.drawDateName, fragment.drawTimeId, fragment.drawTimeName, drawReservationTime, hospitalCode);
                } catch (JSONException e) {
                    String msg = e.toString();
                }
                // The key joins the patient id, date id and time id. Saving the same patient, date
                // and time again therefore overwrites the earlier record instead of adding a
                // second one.
                String key = patientIdValue + fragment.drawDateId + fragment.drawTimeId;
                drawRecordPrefs.prefs.edit()
                        .putString(key, bookingRecord.toString())
                        .apply();
            }
            // The confirmation fragment receives the same booking fields, with the id number read
            // again from the text field.
            Bundle bundle = new Bundle();
            bundle.putString("idNo", fragment.idNo.getText().toString());
            bundle.putString("idType", fragment.idType);
            bundle.putString("birthday", fragment.birthday);
            bundle.putString("drawDateId", fragment.drawDateId);
            bundle.putString("drawDateName", fragment.drawDateName);
            bundle.putString("drawTimeId", fragment.drawTimeId);
            bundle.putString("drawTimeName", fragment.drawTimeName);
            DrawBloodReservationFragment drawBloodReservationFragment = new DrawBloodReservationFragment();
            drawBloodReservationFragment.setArguments(bundle);
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
            // Using add with a back stack entry keeps the booking fragment underneath, so back
            // returns to the form.
            androidx.fragment.app.FragmentTransaction addTransaction = fragmentManager.beginTransaction().addToBackStack("drawBloodReservation");
            addTransaction.add(R.id.frameLayoutMain, drawBloodReservationFragment, null);
            addTransaction.commit();
        } else {
            // Every status other than "Y" shows messages[0] through the fragment's static helper.
            DrawBloodBookingFragment.showMessage(fragment, messages[0]);
        }
        return true;
    }
}
