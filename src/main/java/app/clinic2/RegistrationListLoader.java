/*
 * Loads the patient's registrations on a background thread into ten caller-owned parallel lists,
 * one index per visit. run queries ApiClient.queryCancelRegistration with the host fragment's
 * hidNo and dateOfBirth, and either records a server error message in the host's replyNotice or
 * copies each regList row's trimmed fields into the lists. A server error, a parsed list and a
 * JSON failure each end with one send of empty message 0 on the handler.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

public final class RegistrationListLoader extends Thread {
   public final Handler handler;
   public final ArrayList patientIds;
   public final ArrayList dates;
   public final ArrayList sections;
   public final ArrayList titles;
   public final ArrayList visitTimes;
   public final ArrayList doctorNames;
   public final ArrayList rooms;
   public final ArrayList seqNumbers;
   public final ArrayList amPmFlags;
   public final ArrayList places;
   public final RegisterQueryFragment host;
   public final ApiClient apiClient;

   public RegistrationListLoader(final RegisterQueryFragment host, final ApiClient apiClient, final Handler handler, final ArrayList patientIds, final ArrayList dates, final ArrayList sections, final ArrayList titles, final ArrayList visitTimes, final ArrayList doctorNames, final ArrayList rooms, final ArrayList seqNumbers, final ArrayList amPmFlags, final ArrayList places) {
      super();
      this.host = host;
      this.apiClient = apiClient;
      this.handler = handler;
      this.patientIds = patientIds;
      this.dates = dates;
      this.sections = sections;
      this.titles = titles;
      this.visitTimes = visitTimes;
      this.doctorNames = doctorNames;
      this.rooms = rooms;
      this.seqNumbers = seqNumbers;
      this.amPmFlags = amPmFlags;
      this.places = places;
   }

   @Override
   public final void run() {
      Handler resultHandler = this.handler;
      RegisterQueryFragment fragment = this.host;
      Context context = fragment.requireContext();
      String hidNo = fragment.hidNo;
      String dateOfBirth = fragment.dateOfBirth;
      String response = ApiClient.queryCancelRegistration(context, hidNo, "", dateOfBirth);

      try {
         JSONObject jObj = new JSONObject(response);
         // A present but empty errorMsgChn counts as no error: {"errorMsgChn":"","regList":[]}
         // goes on to the list loop and yields zero rows.
         if (jObj.has("errorMsgChn") && !TextUtils.isEmpty(jObj.getString("errorMsgChn"))) {
            fragment.replyNotice = jObj.getString("errorMsgChn");
            resultHandler.sendEmptyMessage(0);
            // Returning here skips the final send, so this path also sends just one message and
            // leaves the lists untouched.
            return;
         }

         // A reply with neither a non-empty errorMsgChn nor regList throws here and ends in the
         // catch with the network notice.
         JSONArray regList = jObj.getJSONArray("regList");
         for (int i = 0; i < regList.length(); i++) {
            // Overwritten for every row, so after the loop the host holds the last row's masked
            // name.
            fragment.maskedPatientName = regList.getJSONObject(i).getString("PNAMEC_MASK").trim();
            String pDate = regList.getJSONObject(i).getString("PDATE").trim();
            String pVisitTime = regList.getJSONObject(i).getString("PVISITTM").trim();
            String pDocName = regList.getJSONObject(i).getString("PDOCCNAM").trim();
            String pRoom = regList.getJSONObject(i).getString("PROOM").trim();
            String pSeq = regList.getJSONObject(i).getString("PSEQ").trim();
            String pSect = regList.getJSONObject(i).getString("PSECT").trim();
            String pAmPm = regList.getJSONObject(i).getString("PAMPM").trim();
            String pDtPlace = regList.getJSONObject(i).getString("DTPLACE").trim();
            String pDtleDetl = regList.getJSONObject(i).getString("DTLETITL").trim();
            // The value is discarded, but a missing or non-integer PCOLLECT throws here, before
            // this row's adds. The loop stops and the reply lists nothing (see the catch below).
            regList.getJSONObject(i).getInt("PCOLLECT");
            // patientIds gets the hospital name from AppUtils for every row rather than a value
            // from the row; requireContext here also runs on this thread and throws if the
            // fragment has been detached.
            this.patientIds.add(AppUtils.getHospitalName(fragment.requireContext()));
            this.dates.add(pDate);
            this.sections.add(pSect);
            this.titles.add(pDtleDetl);
            this.visitTimes.add(pVisitTime);
            this.doctorNames.add(pDocName);
            this.rooms.add(pRoom);
            this.seqNumbers.add(pSeq);
            this.amPmFlags.add(pAmPm);
            this.places.add(pDtPlace);
         }
      } catch (JSONException e) {
         e.toString();
         fragment.replyNotice = "網路連線異常，請稍後再試";
         this.patientIds.clear();
      }

      // Also sent after a JSONException, with no rows and the network notice, so the receiver
      // must handle lists that are empty.
      resultHandler.sendEmptyMessage(0);
   }
}
