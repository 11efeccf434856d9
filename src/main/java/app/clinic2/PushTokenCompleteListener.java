/*
 * Receives the push token and, only on success, shows a loading dialog and starts
 * ManPushNoticeThread. That thread gets the fragment, a fresh ApiClient, a shared result slot, the
 * token and a Handler wrapping PushNotifyHandler.
 */
package app.clinic2;

import android.app.ProgressDialog;
import android.os.Handler;

import app.api.ApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import tw.gov.jaltaza.onlineregapp.R;

public final class PushTokenCompleteListener
    implements OnCompleteListener<String> {
    public final PushSubscriptionFragment fragment;

    public PushTokenCompleteListener(PushSubscriptionFragment subscriptionFragment)
    {
        fragment = subscriptionFragment;
    }

    @Override
    public final void onComplete(Task<String> task)
    {
        // Returns before any progress dialog is shown, so nothing is left open on this path.
        if(!task.isSuccessful()) {
            return;
        }

        String pushToken = task.getResult().toString();

        // Kept in fragment.progressDialog rather than a local, so it stays reachable through the
        // fragment. It is indeterminate with an empty title.
        fragment.progressDialog = ProgressDialog.show(fragment.requireContext(), "", fragment.getString(R.string.loading), true);
        ApiClient hospitalApi = new ApiClient();
        // This single-slot array carries the thread's result to PushNotifyHandler. It starts as an
        // empty string.
        final String[] result = { "" };
        // Handler(Callback) binds to the calling thread's looper. The completion listener was
        // added without an executor, so this runs on the main thread and PushNotifyHandler's
        // messages are handled there.
        Handler handler = new Handler(new PushNotifyHandler(fragment, result));
        (new ManPushNoticeThread(fragment, hospitalApi, result, pushToken, handler)).start();
    }
}
