/*
 * Ties a WebView's loading progress to the host LoginFragment's progress dialog, which is shown on
 * each update and dismissed once progress reaches 100.
 */
package app.clinic2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    public final LoginFragment host;
    public ProgressChromeClient(final LoginFragment host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // show() runs on every report, including 100, just before the dismissal.
        host.progressDialog.show();
        if (newProgress == 100) {
            host.progressDialog.dismiss();
        }
    }
}
