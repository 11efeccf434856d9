/*
 * Exposes one JavaScript-callable method. It moves to the UI thread, then either starts
 * recognition at once or requests RECORD_AUDIO. The bridge holds the activity for its own lifetime
 * and returns nothing to the page.
 */
package web;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alveno.websdk.AlveNoWebMapActivity;

/**
 * The object the map page reaches as window.AlveNoWebApp. startSpeechRecognition() starts the
 * speech recognizer; without the microphone permission it asks for it first (request code 3, whose
 * result starts the recognizer in AlveNoWebMapActivity.onRequestPermissionsResult). The result goes
 * back to the page as deviceMessenger.speechRecognitionResult(text).
 */
public final class JsBridge {
    public final AlveNoWebMapActivity activity;

    public JsBridge(AlveNoWebMapActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startSpeechRecognition() {
        // A WebView calls @JavascriptInterface methods on a background thread, so the permission
        // check and the start are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    activity.startSpeechRecognition();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            }
        });
    }
}
