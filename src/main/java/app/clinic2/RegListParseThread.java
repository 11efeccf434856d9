/*
 * Fetches the patient's registrations on a worker thread for TodayProgressFragment. It fills nine
 * caller-owned parallel lists with the entries dated today, adding one element to each list per
 * entry, so the fields of one entry share an index. It queries with the owner's hidNo and
 * dateOfBirth and sets owner.patientName from each entry's masked name. Any error text or the
 * network notice goes into owner.replyNotice. A run that completes sends empty message 0 once, so
 * the handler reads the lists only after they are filled.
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

public final class RegListParseThread extends Thread
{
    /**
     * The caller owns these lists. This thread only appends to them, and on a parse failure it
     * clears hospitalNames.
     */
    public final ArrayList hospitalNames;
    public final ArrayList dates;
    public final ArrayList sections;
    public final ArrayList detailTitles;
    public final ArrayList visitTimes;
    public final ArrayList doctorNames;
    public final ArrayList rooms;
    public final ArrayList seqNumbers;
    public final ArrayList places;
    public final Handler handler;
    public final ApiClient api;
    public final TodayProgressFragment owner;
    
    public RegListParseThread(final TodayProgressFragment owner, final ApiClient api, final Handler handler, final ArrayList hospitalNames, final ArrayList dates, final ArrayList sections, final ArrayList detailTitles, final ArrayList visitTimes, final ArrayList doctorNames, final ArrayList rooms, final ArrayList seqNumbers, final ArrayList places) {
        super();
        this.owner = owner;
        this.api = api;
        this.handler = handler;
        this.hospitalNames = hospitalNames;
        this.dates = dates;
        this.sections = sections;
        this.detailTitles = detailTitles;
        this.visitTimes = visitTimes;
        this.doctorNames = doctorNames;
        this.rooms = rooms;
        this.seqNumbers = seqNumbers;
        this.places = places;
    }
    
    @Override
    public final void run() {
        final Context context = this.owner.requireContext();
        // A reply that is not a JSON object makes the constructor below throw JSONException, which
        // the catch turns into the network notice.
        final String response = this.api.queryCancelRegistration(context, this.owner.hidNo, "", this.owner.dateOfBirth);
        try {
            final JSONObject jsonObject = new JSONObject(response);
            // When errorMsgChn is not empty, it is stored in replyNotice and the lists stay
            // untouched. The return stops a second message from being sent below.
            if (jsonObject.has("errorMsgChn") && !TextUtils.isEmpty(jsonObject.getString("errorMsgChn"))) {
                this.owner.replyNotice = jsonObject.getString("errorMsgChn");
                this.handler.sendEmptyMessage(0);
                return;
            }
            final JSONArray jsonArray = jsonObject.getJSONArray("regList");
            for (int j = 0; j < jsonArray.length(); ++j) {
                // Set for every entry, including those not dated today, so the last entry's name
                // is what remains.
                this.owner.patientName = jsonArray.getJSONObject(j).getString("PNAMEC_MASK").trim();
                // A missing key throws before any add, so the lists stay aligned; the reply then
                // lists nothing (see the catch below).
                final String date = jsonArray.getJSONObject(j).getString("PDATE").trim();
                final String visitTime = jsonArray.getJSONObject(j).getString("PVISITTM").trim();
                final String doctorName = jsonArray.getJSONObject(j).getString("PDOCCNAM").trim();
                final String room = jsonArray.getJSONObject(j).getString("PROOM").trim();
                final String seq = jsonArray.getJSONObject(j).getString("PSEQ").trim();
                final String section = jsonArray.getJSONObject(j).getString("PSECT").trim();
                final String detailTitle = jsonArray.getJSONObject(j).getString("DTLTITLE").trim();
                final String place = jsonArray.getJSONObject(j).getString("DTPLACE").trim();
                // Today's date is computed again for each entry. PDATE must equal the yyyy-MM-dd
                // text exactly, so a value with a time part or other separators is skipped.
                final Calendar instance = Calendar.getInstance();
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
                // only today's registrations are listed
                if (date.equals(simpleDateFormat.format(instance.getTime()))) {
                    // The hospital name comes from the app's stored setting, not from the reply,
                    // so rows take whichever hospital is currently stored.
                    this.hospitalNames.add(AppUtils.getHospitalName(this.owner.requireContext()));
                    this.dates.add(date);
                    this.sections.add(section);
                    this.detailTitles.add(detailTitle);
                    this.visitTimes.add(visitTime);
                    this.doctorNames.add(doctorName);
                    this.rooms.add(room);
                    this.seqNumbers.add(seq);
                    this.places.add(place);
                }
            }
        }
        catch (JSONException ex) {
            ex.toString();
            // A reply that cannot be read lists nothing and shows the network notice.
            this.owner.replyNotice = "網路連線異常，請稍後再試";
            // Only hospitalNames is cleared; rows already added to the other lists remain there.
            this.hospitalNames.clear();
        }
        // Reached after a normal parse or a parse failure, never after the errorMsgChn return.
        this.handler.sendEmptyMessage(0);
    }
}
