/*
 * Looks up the user's registrations on a worker thread and keeps only those dated today, adding
 * their fields to nine caller-owned lists at the same index. The query uses the fragment's hidNo
 * and dateOfBirth, which are read when run() starts and so must be set before the thread starts.
 * An error text in the reply goes to fragment.replyNotice, and a parse failure sets a network
 * notice there instead. Each path sends empty message 0 exactly once, after which the handler
 * reads the lists and replyNotice.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiClient;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TodayRegistrationLoader extends Thread {
    public final TodayProgressFragment fragment;
    public final ApiClient api;
    public final Handler handler;
    /**
     * Each entry added here is the hospital name from AppUtils, one per kept row.
     */
    public final ArrayList patientIds;
    public final ArrayList visitDates;
    public final ArrayList sectionNames;
    public final ArrayList titles;
    public final ArrayList visitTimes;
    public final ArrayList doctorNames;
    public final ArrayList rooms;
    public final ArrayList seqNumbers;
    public final ArrayList places;

    public TodayRegistrationLoader(TodayProgressFragment fragment, ApiClient api, Handler handler, ArrayList patientIds, ArrayList visitDates, ArrayList sectionNames, ArrayList titles, ArrayList visitTimes, ArrayList doctorNames, ArrayList rooms, ArrayList seqNumbers, ArrayList places) {
        this.fragment = fragment;
        this.api = api;
        this.handler = handler;
        this.patientIds = patientIds;
        this.visitDates = visitDates;
        this.sectionNames = sectionNames;
        this.titles = titles;
        this.visitTimes = visitTimes;
        this.doctorNames = doctorNames;
        this.rooms = rooms;
        this.seqNumbers = seqNumbers;
        this.places = places;
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        Context context = this.fragment.requireContext();
        String hidNo = this.fragment.hidNo;
        String dateOfBirth = this.fragment.dateOfBirth;
        // The result is unused; the call only throws at once if api is null, because the query
        // itself is a static call.
        this.api.getClass();
        String text = ApiClient.queryCancelRegistration(context, "", hidNo, dateOfBirth);
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A present, non-empty errorMsgChn takes priority over regList: the notice is stored
            // and the lists are left untouched.
            if (jsonObject.has("errorMsgChn") && !TextUtils.isEmpty(jsonObject.getString("errorMsgChn"))) {
                this.fragment.replyNotice = jsonObject.getString("errorMsgChn");
                handler.sendEmptyMessage(0);
                // Returning right after the send means only one message goes out.
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("regList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Overwritten for each entry, so the name from the last entry remains, whether or
                // not that entry is dated today.
                this.fragment.patientName = jsonArray.getJSONObject(i).getString("PNAMEC_MASK").trim();
                // Every field is read before anything is added. An entry missing a key throws
                // before any list grows, so the nine lists stay the same length; the reply then
                // lists nothing (see the catch below).
                String visitDate = jsonArray.getJSONObject(i).getString("PDATE").trim();
                String visitTime = jsonArray.getJSONObject(i).getString("PVISITTM").trim();
                String doctorName = jsonArray.getJSONObject(i).getString("PDOCCNAM").trim();
                String room = jsonArray.getJSONObject(i).getString("PROOM").trim();
                String seqNumber = jsonArray.getJSONObject(i).getString("PSEQ").trim();
                String section = jsonArray.getJSONObject(i).getString("PSECT").trim();
                String title = jsonArray.getJSONObject(i).getString("DTLTITLE").trim();
                String place = jsonArray.getJSONObject(i).getString("DTPLACE").trim();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                // Compared as yyyy-MM-dd text in the device's time zone, so PDATE must use the
                // same zero-padded form to match.
                String today = simpleDateFormat.format(calendar.getTime());
                // Entries from other days are read but dropped.
                if (visitDate.equals(today)) {
                    this.patientIds.add(AppUtils.getHospitalName(this.fragment.requireContext()));
                    this.visitDates.add(visitDate);
                    this.sectionNames.add(section);
                    this.titles.add(title);
                    this.visitTimes.add(visitTime);
                    this.doctorNames.add(doctorName);
                    this.rooms.add(room);
                    this.seqNumbers.add(seqNumber);
                    this.places.add(place);
                }
            }
        } catch (JSONException e) {
            // Bad JSON ends the loop. The message below still goes out, with no rows and the
            // network notice.
            String ex = e.toString();
            this.fragment.replyNotice = "網路連線異常，請稍後再試";
            // Only patientIds is cleared here; the other eight lists keep any rows added before
            // the failure.
            this.patientIds.clear();
        }
        handler.sendEmptyMessage(0);
    }
}
