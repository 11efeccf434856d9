/*
 * Performs one blocking lookup, stores the response text in results[0] and then sends empty
 * message 0 on the given handler. The handler side has to read the shared array after that message
 * arrives, because the message itself carries nothing. Kind 0 queries the SwalReha endpoint
 * through the HttpHelper for the detail fragment's hisNumber. Every other kind asks
 * ApiClient.queryPatient for the hidcard fragment's cardNumber.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.net.HttpHelper;

/**
 * kind 0 expects a HeadCancerDetailFragment with an HttpHelper arg; any other kind expects a
 * HidcardFragment and does not read arg. A mismatched fragment throws ClassCastException.
 */
public final class DeferredTaskRunnable
implements Runnable {
    public final int kind;
    public final Fragment fragment;
    public final String[] results;
    public final Object arg;
    public final Handler handler;

    public DeferredTaskRunnable(Fragment fragment, String[] results, Object arg, Handler handler, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.results = results;
        this.arg = arg;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Handler handler = this.handler;
        String[] results = this.results;
        Object arg = this.arg;
        Fragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                HeadCancerDetailFragment detailFragment = (HeadCancerDetailFragment) fragment;
                HttpHelper httpHelper = (HttpHelper) arg;
                String hisNumber = detailFragment.hisNumber;
                // The query is given twice, once inside the full URL and once on its own; for
                // hisNumber 12345 the URL is baseUrl + "api/SwalReha?medicalNumber=12345" and the
                // third argument is "?medicalNumber=12345".
                results[0] = HttpHelper.readResponse(httpHelper.openConnection(
                        httpHelper.baseUrl + "api/SwalReha?medicalNumber=" + hisNumber, "GET",
                        "?medicalNumber=" + hisNumber));
                // results is the only channel back to the handler, so it must have at least one
                // slot or the write above throws ArrayIndexOutOfBoundsException.
                handler.sendEmptyMessage(0);
                return;
            }
            default: {
                HidcardFragment hidcardFragment = (HidcardFragment) fragment;
                Context context = hidcardFragment.requireContext();
                String cardNumber = hidcardFragment.cardNumber;
                results[0] = ApiClient.queryPatient(context, cardNumber);
                handler.sendEmptyMessage(0);
                return;
            }
        }
    }
}
