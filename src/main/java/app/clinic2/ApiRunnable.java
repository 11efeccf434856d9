/*
 * Fetches the new-patient registration result off the UI thread and passes it back through a
 * shared array. run sends the hospital id and token from AppUtils, plus the fragment's hidNo and
 * its dateOfBirth with dashes stripped ("YYYY-MM-DD" becomes "YYYYMMDD"). It stores the response
 * in results[0] and then signals the handler.
 */
package app.clinic2;

import android.os.Handler;

import app.api.ApiClient;
import app.util.AppUtils;

public final class ApiRunnable
    implements Runnable
{
    public final RegisterDetailFragment fragment;
    public final Handler handler;
    public final ApiClient apiClient;
    public final String[] results;

    public ApiRunnable(RegisterDetailFragment fragment, String[] results, ApiClient apiClient,
        Handler handler)
    {
        this.fragment = fragment;
        this.results = results;
        this.apiClient = apiClient;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        results[0] = apiClient.getNewPatientRegister(fragment.requireContext(),
        		AppUtils.getHospitalId(fragment.requireContext()),
        		AppUtils.getApToken(fragment.requireContext()),
        		fragment.hidNo,
                fragment.dateOfBirth.replace("-", ""));
        
        // Sent only after results[0] is written, so the handler's owner reads a filled slot.
        handler.sendEmptyMessage(0);  	
    }
}
