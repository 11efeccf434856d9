/*
 * WebViewClient for the map page. It shows the activity's progress bar when a page starts loading
 * and hides it when loading finishes. After each finished load, it probes for
 * window.deviceMessenger until the activity is marked resumed. A navigation to the path /map/close
 * blanks the page and finishes the activity.
 */
package app.map;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alveno.websdk.AlveNoWebMapActivity;


public final class MapWebViewClient extends WebViewClient {
    public final AlveNoWebMapActivity activity;

    public MapWebViewClient(AlveNoWebMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                activity.progressBar.setVisibility(android.view.View.GONE);
            }
        };
        AlveNoWebMapActivity mapActivity = activity;
        // WebViewClient callbacks arrive on the UI thread, so runOnUiThread runs the hide
        // immediately.
        mapActivity.runOnUiThread(runnable);
        // ReadyCallback sets resumed once the probe answers "true". A different answer starts
        // PageReadyPoller, which repeats the probe every second.
        if (!mapActivity.resumed) {
            mapActivity.evaluateScript(new StringBuilder().append("(()=>{return window.deviceMessenger !== undefined })();").toString(), new ReadyCallback(mapActivity));
        }
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                activity.progressBar.setVisibility(android.view.View.VISIBLE);
            }
        };
        activity.runOnUiThread(runnable);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String path = webResourceRequest.getUrl().getPath();
        // Only the exact path is compared, so any scheme, host or query with path /map/close
        // closes the map. A missing path, or any other path, gets the default handling.
        if (path == null || !path.equals("/map/close")) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        AlveNoWebMapActivity mapActivity = activity;
        mapActivity.webView.loadUrl("about:blank");
        mapActivity.finish();
        // Returning true stops WebView from loading the close URL itself.
        return true;
    }
}
