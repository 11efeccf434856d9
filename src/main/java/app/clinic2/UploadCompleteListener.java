package app.clinic2;

import android.app.ProgressDialog;
import android.os.Handler;

import app.api.HospitalApi;
import t3.Task;
import tw.gov.jaltaza.onlineregapp.R;

public final class UploadCompleteListener
    implements t3.d<String> {
    public final DateFragment fragment;

    public UploadCompleteListener(DateFragment _fragment)
    {
        fragment = _fragment;
    }

    @Override
    public final void b(Task<String> task)
    {
        // Returns before any progress dialog is shown, so nothing is left open on this path.
        if(!task.l()) {
            return;
        }

        String s = task.h().toString();

        fragment.progressDialog = ProgressDialog.show(fragment.n(), "", fragment.v(R.string.loading), true);
        HospitalApi hospitalApi = new HospitalApi();
        // This single-slot array carries the thread's result to PushNotifyHandler. It starts as an
        // empty string.
        final String[] result = { "" };
        Handler handler = new Handler(new PushNotifyHandler(fragment, result));
        (new ManPushNoticeThread(fragment, hospitalApi, result, s, handler)).start();
    }
}
