/*
 * Background thread that fetches the patient's registrations through
 * ApiClient.queryCancelRegistration, using hidNo and dateOfBirth read from RegisterQueryFragment.
 * It appends each record's fields to the lists supplied by the caller. The lists are shared with
 * the owner by reference and stay index-aligned: entry n of each describes the same registration.
 * Each run sends at most one empty message, with what 0, through the handler, and replyNotice and
 * the lists are set before it goes.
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

public final class RegistrationLoaderThread extends Thread {
	public final ApiClient api;
	public final RegisterQueryFragment owner;
	public final Handler handler;
	public final ArrayList<String> ids;
	public final ArrayList<String> dates;
	public final ArrayList<String> clinics;
	public final ArrayList<String> names;
	public final ArrayList<String> times;
	public final ArrayList<String> doctors;
	public final ArrayList<String> places;
	public final ArrayList<String> rooms;
	public final ArrayList<String> nos;
	public final ArrayList<String> ampm;

	public RegistrationLoaderThread(RegisterQueryFragment owner, ApiClient api, Handler handler, ArrayList<String> ids,
			ArrayList<String> dates, ArrayList<String> clinics, ArrayList<String> names, ArrayList<String> times,
			ArrayList<String> doctors, ArrayList<String> rooms, ArrayList<String> nos, ArrayList<String> ampm,
			ArrayList<String> places) {
		this.owner = owner;
		this.api = api;
		this.handler = handler;
		this.ids = ids;
		this.dates = dates;
		this.clinics = clinics;
		this.names = names;
		this.times = times;
		this.doctors = doctors;
		this.rooms = rooms;
		this.nos = nos;
		this.ampm = ampm;
		this.places = places;
	}

	@Override
	public final void run() {
		final Handler handler = this.handler;
		final RegisterQueryFragment owner = this.owner;
		Context context = owner.getContext();
		String hidNo = owner.hidNo;
		String dateOfBirth = owner.dateOfBirth;
		String result = ApiClient.queryCancelRegistration(context, "", hidNo, dateOfBirth);

		try {
			JSONObject localJson = new JSONObject(result);

			// A non-empty errorMsgChn from the server becomes the notice and ends the run with the
			// lists untouched.
			if (localJson.has("errorMsgChn") && !TextUtils.isEmpty(localJson.getString("errorMsgChn"))) {
				owner.replyNotice = localJson.getString("errorMsgChn");
				handler.sendEmptyMessage(0);
				return;
			}

			// A missing regList, like any missing field below, throws JSONException and lands in
			// the catch.
			JSONArray origJson = localJson.getJSONArray("regList");

			for (int i = 0; i < origJson.length(); i++) {

				// Overwritten for each record, so after the loop it holds the last record's masked
				// name.
				owner.maskedPatientName = origJson.getJSONObject(i).getString("PNAMEC_MASK").trim();

				String pdate = origJson.getJSONObject(i).getString("PDATE").trim();

				String pvisitTime = origJson.getJSONObject(i).getString("PVISITTM").trim();

				String ppdoctrnm = origJson.getJSONObject(i).getString("PDOCCNAM").trim();

				String pnameC = origJson.getJSONObject(i).getString("PROOM").trim();

				String ppseqn = origJson.getJSONObject(i).getString("PSEQ").trim();

				String pclass = origJson.getJSONObject(i).getString("PSECT").trim();

				String pampm = origJson.getJSONObject(i).getString("PAMPM").trim();

				String dtPlace = origJson.getJSONObject(i).getString("DTPLACE").trim();

				String dtLetitl = origJson.getJSONObject(i).getString("DTLETITL").trim();

				// read only to make sure the entry carries this field
				origJson.getJSONObject(i).getInt("PCOLLECT");

				// The ids list gets the hospital name, which is the same for every record, rather
				// than a field of the record.
				ids.add(AppUtils.getHospitalName(owner.getContext()));
				dates.add(pdate);
				clinics.add(pclass);
				names.add(dtLetitl);
				times.add(pvisitTime);
				doctors.add(ppdoctrnm);
				rooms.add(pnameC);
				nos.add(ppseqn);
				ampm.add(pampm);
				places.add(dtPlace);

			}
		} catch (JSONException e) {
			e.toString();
			// The network-error notice replaces any earlier one, and ids is emptied.
			owner.replyNotice = "網路連線異常，請稍後再試";
			ids.clear();
		}

		// Reached both after success and after a JSON error. After an error no record is listed
		// and the network notice is shown.
		handler.sendEmptyMessage(0);
	}
}
