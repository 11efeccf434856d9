package app.clinic2;

import android.os.Handler;

import app.api.HospitalApi;
import app.util.HospitalUtils;

/**
 * Fetches the new-patient registration result off the UI thread, stores it in results[0], then
 * sends message 0.
 */
public final class ApiRunnable
    implements Runnable
{
    public final RegisterDetailFragment fragment;
    public final Handler handler;
    public final HospitalApi apiClient;
    public final String[] results;

    public ApiRunnable(RegisterDetailFragment fragment, String[] results, HospitalApi apiClient,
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
        // The date of birth is sent without dashes, e.g. "1990-01-31" becomes "19900131".
        results[0] = apiClient.getNewPatientRegister(fragment.n(),
        		HospitalUtils.readHospitalCode(fragment.n()),
        		HospitalUtils.readUserCode(fragment.n()),
        		fragment.hidNo,
                fragment.dateOfBirth.replace("-", ""));
        
        handler.sendEmptyMessage(0);  	
    }
}
