/*
 * Runs the patient query off the main thread for a SurgeryProgressFragment, using the owner's
 * idNumber. It copies isSuccess and message into one-slot holder arrays and stores the trimmed
 * hhisnum of the result entries in owner.patientName. It then sends empty message 0 to the
 * handler, so the caller reads the holders after the work is done.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HhisnumFetchThread extends Thread
{
    public final ApiClient api;
    public final Handler handler;
    /**
     * One-element arrays let run() hand strings back to the code that created them; only index 0
     * is used.
     */
    public final String[] isSuccessHolder;
    public final String[] messageHolder;
    public final SurgeryProgressFragment owner;
    
    public HhisnumFetchThread(final SurgeryProgressFragment owner, final ApiClient api, final String[] isSuccessHolder, final String[] messageHolder, final Handler handler) {
        super();
        this.owner = owner;
        this.api = api;
        this.isSuccessHolder = isSuccessHolder;
        this.messageHolder = messageHolder;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        final Context context = owner.requireContext();
        AppUtils.getHospitalId(owner.requireContext());
        AppUtils.getApToken(owner.requireContext());
        final String queryPatient = this.api.queryPatient(context, owner.idNumber);
        try {
            final JSONObject jsonObject = new JSONObject(queryPatient);
            this.isSuccessHolder[0] = jsonObject.getString("isSuccess");
            this.messageHolder[0] = jsonObject.getString("message");
            final JSONArray jsonArray = jsonObject.getJSONArray("resultList");
            // Each entry overwrites patientName, so the last entry wins; an empty resultList
            // leaves patientName unchanged.
            for (int i = 0; i < jsonArray.length(); ++i) {
                owner.patientName = jsonArray.getJSONObject(i).getString("hhisnum").trim();
            }
        }
        catch (JSONException ex) {
            // A parse failure skips the rest of the parsing. Values set before it stay, and the
            // handler is still signalled below.
            ex.toString();
        }
        this.handler.sendEmptyMessage(0);
    }
}
