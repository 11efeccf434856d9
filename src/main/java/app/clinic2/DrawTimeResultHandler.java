package app.clinic2;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Handles the result of the draw-time and note API calls.
 * Populates the spinner with available dates and sets up the
 * date-selection listener so the time-slot list updates when a
 * different date is chosen.
 */
public final class DrawTimeResultHandler implements Handler.Callback {

    /**
     * These are references to the fragment's own lists and array, not copies.
     */
    public final DrawBloodTimeFragment fragment;
    public final ArrayList<String> notes;
    public final ArrayList<String> dateNames;
    public final ArrayList<String> dateOptions;

    public final ArrayList<String> dateIds;
    public final ArrayList<String> timeIds;
    public final ArrayList<String> timeNames;
    public final ArrayList<String> quotaLeft;
    public final String[] responses;

    public DrawTimeResultHandler(DrawBloodTimeFragment fragment,
                          ArrayList<String> notes,
                          ArrayList<String> dateNames,
                          ArrayList<String> dateOptions,
                          ArrayList<String> dateIds,
                          ArrayList<String> timeIds,
                          ArrayList<String> timeNames,
                          ArrayList<String> quotaLeft,
                          String[] responses) {
        this.fragment = fragment;
        this.notes = notes;
        this.dateNames = dateNames;
        this.dateOptions = dateOptions;
        this.dateIds = dateIds;
        this.timeIds = timeIds;
        this.timeNames = timeNames;
        this.quotaLeft = quotaLeft;
        this.responses = responses;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        DrawBloodTimeFragment f = this.fragment;
        // Runs on the UI thread, which makes dismissing the dialog and updating the views here
        // allowed.
        f.progressDialog.dismiss();

        /* Update the last-queried timestamp */
        Date queryDate = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Always formatted in Asia/Taipei time, whatever the device's time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        f.timeText.setText("查詢時間 : " + formatter.format(queryDate));

        /* Append notes into the note text view */
        StringBuffer noteContent = new StringBuffer();
        // Notes are joined in server order, with no separator between them.
        for (String note : notes) {
            noteContent.append(note);
        }
        f.noteText.setText(noteContent);

        /* Build the de-duplicated date dropdown options */
        String previousDate = "";
        // Only consecutive repeats are dropped: [A, A, B, A] gives [A, B, A]. This assumes the
        // server sends each date's rows together.
        for (String date : dateNames) {
            if (!previousDate.equals(date)) {
                dateOptions.add(date);
                previousDate = date;
            }
        }

        /* Bind the spinner adapter and attach the selection listener */
        DateDropdownAdapter dateAdapter = new DateDropdownAdapter(fragment.getActivity(), dateOptions);
        f.dateSpinner.setAdapter(dateAdapter);
        // The slot list is filled only through this listener; the spinner's initial selection of
        // the first date triggers it.
        f.dateSpinner.setOnItemSelectedListener(new DateSelectedListener(this));

        // True marks the message as handled.
        return true;
    }
}
