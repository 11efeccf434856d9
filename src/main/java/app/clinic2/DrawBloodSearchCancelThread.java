/*
 * Runs the blood-draw cancel request off the main thread for DrawBloodSearchFragment, reading the
 * patient and draw identifiers from that fragment's fields. It then parses the JSON reply into the
 * caller's arrays and wakes the handler. The caller must keep its own references to the arrays it
 * passed, since they are the only channel for the result, and should read them only after message
 * 0 arrives.
 */
package app.clinic2;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

/**
 * Cancels a blood draw in the background. It passes the response's "message" and "isSuccess"
 * fields out through single-slot arrays.
 */
public final class DrawBloodSearchCancelThread extends Thread
{
    public final Handler handler;
    public final ApiClient apiClient;
    public final DrawBloodSearchFragment fragment;
    public final String messageOut[];
    public final String successOut[];

    /**
     * messageOut and successOut are written only at index 0, so each needs a length of at least
     * one.
     */
    public DrawBloodSearchCancelThread(DrawBloodSearchFragment fragment, ApiClient apiClient, String[] messageOut, String[] successOut, Handler handler)
    {
    	super();
        this.fragment = fragment;
        this.apiClient = apiClient;
        this.messageOut = messageOut;
        this.successOut = successOut;
        this.handler = handler;        
    }

    @Override
    public final void run()
    {
        // requireContext throws IllegalStateException if the fragment is detached when this runs.
        // That exception ends the thread before the handler is signalled.
        String cancelDrawBloodResult = apiClient.cancelDrawBlood(fragment.requireContext(),
        		AppUtils.getHospitalId(fragment.requireContext()),
        		AppUtils.getApToken(fragment.requireContext()),
                fragment.sickNo,
                fragment.cardNo,
                fragment.birthday,
                fragment.drawDateId,
                fragment.drawTimeId);

        // A parse failure or a missing key leaves the remaining output slots unchanged.
        try {
			JSONObject jsonobj = new JSONObject(cancelDrawBloodResult);
			messageOut[0] = jsonobj.getString("message");
			successOut[0] = jsonobj.getString("isSuccess");
		} catch (JSONException jsonexception) {
			jsonexception.toString();
		}

        // Sent whatever the parse outcome, so the waiting side always receives message 0.
        handler.sendEmptyMessage(0);
    	
    }
}
