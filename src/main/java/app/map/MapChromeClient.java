/*
 * WebChromeClient for the map activity's WebView that answers the page's permission prompts from
 * the app's Android permissions. Geolocation is allowed at once if ACCESS_FINE_LOCATION is held.
 * Otherwise the origin and callback are parked on the activity and the runtime permission is
 * requested with code 1. Camera and microphone follow the same pattern with codes 2 and 3, with
 * the request parked in permissionRequest. Closing the page's window blanks the WebView and
 * finishes the activity.
 */
package app.map;

import android.content.pm.PackageManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alveno.websdk.AlveNoWebMapActivity;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

public final class MapChromeClient extends WebChromeClient
{
    public final AlveNoWebMapActivity activity;

    public MapChromeClient(AlveNoWebMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning false leaves console messages to the default handling instead of consuming
        // them.
        return false;
    }

    @Override
    public final void onPermissionRequestCanceled(PermissionRequest request) {
        // Clears the parked request once WebView cancels it.
        activity.permissionRequest = null;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        AlveNoWebMapActivity mapActivity = activity;
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        if (ContextCompat.checkSelfPermission(mapActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Allows this origin but does not ask WebView to retain the choice, so the check runs
            // again on the next prompt.
            callback.invoke(origin, true, false);
        } else {
            mapActivity.geoOrigin = origin;
            mapActivity.geoCallback = callback;
            ActivityCompat.requestPermissions(mapActivity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }

    @Override
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        AlveNoWebMapActivity activity = this.activity;
        // Loads about:blank so the map page is unloaded before the activity finishes.
        activity.webView.loadUrl("about:blank");
        activity.finish();
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        AlveNoWebMapActivity activity = this.activity;
        // Video maps to CAMERA with code 2 and audio maps to RECORD_AUDIO with code 3. Any other
        // resource gets no answer here. The resources whose permission is held are granted
        // together, in one answer, after the loop.
        ArrayList<String> granted = new ArrayList<>();
        // Example: a request for both video and audio with neither permission held parks the same
        // request twice and asks for CAMERA (code 2) and RECORD_AUDIO (code 3). Nothing is granted
        // in this call.
        for (String resource : request.getResources()) {
            if (resource.equals("android.webkit.resource.VIDEO_CAPTURE")) {
                if (activity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    activity.permissionRequest = request;
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2);
                } else {
                    granted.add("android.webkit.resource.VIDEO_CAPTURE");
                }
            } else if (resource.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                if (activity.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    activity.permissionRequest = request;
                    activity.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 3);
                } else {
                    granted.add("android.webkit.resource.AUDIO_CAPTURE");
                }
            }
        }
        // When no held permission matched, the request is left unanswered in this method.
        if (!granted.isEmpty()) {
            request.grant(granted.toArray(new String[0]));
        }
    }
}
