/*
 * Hosts a web map page in a WebView and links it to device services. onCreate builds the page URL
 * from launch extras and MapLauncher.config, registers a JavaScript bridge and loads the page.
 * onResume and onPause start and stop the orientation sensor and beacon ranging through the shared
 * BeaconScanner instance, using its state flag so ranging is not started twice. Permission results
 * and speech results are passed back, either to the pending web permission or geolocation callback
 * held in the public fields or into the page through evaluateScript.
 */
package com.alveno.websdk;

import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.ScanJob;
import org.json.JSONObject;

import app.map.BackKeyListener;
import app.map.BeaconScanner;
import app.map.MapChromeClient;
import app.map.MapLauncher;
import app.map.MapWebViewClient;
import app.map.ScaledActivity;

import sensor.SensorEventSink;
import sensor.SensorHandler;

import web.JsBridge;

import tw.gov.jaltaza.onlineregapp.R;

public class AlveNoWebMapActivity extends ScaledActivity implements SensorEventSink {
    public final String TAG = "AlveNoWebMapActivity";
    public Timer timer;
    public WebView webView;
    public ProgressBar progressBar;
    public PermissionRequest permissionRequest;
    /**
     * Paired with geoOrigin so that a location grant arriving later in onRequestPermissionsResult
     * can answer the page's pending geolocation prompt with the same origin.
     */
    public GeolocationPermissions.Callback geoCallback;
    public String geoOrigin;
    public Timer locationTimer;
    public static final int DEFAULT_FLAG = 0;
    public static int isDebug;
    public SensorHandler sensorHandler;
    public boolean resumed = false;

    /**
     * WebView calls must happen on the UI thread, so the script is posted there; this lets callers
     * on other threads use it. The callback may be null when no result is needed.
     */
    public void evaluateScript(final String script, final ValueCallback<String> callback) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript("javascript:" + script, callback);
            }
        });
    }

    // Speech recognition
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.alveno_speech_start));
        try {
            // Request code 4 is the value onActivityResult checks to recognise the speech result;
            // both places must change together.
            this.startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            // Thrown when no app on the device handles the recognizer intent; the user gets a
            // toast instead of a crash.
            Toast.makeText(getApplicationContext(), R.string.alveno_speech_service_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the top recognition result, index 0, is forwarded. JSONObject.quote turns it into
        // an escaped JavaScript string literal, so text such as say "hi" arrives as "say \"hi\""
        // and cannot break the script.
        if (requestCode == 4 && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            this.evaluateScript("window.deviceMessenger.speechRecognitionResult("
                    + JSONObject.quote(result.get(0)) + ")", null);
        }
    }

    // Activity life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_map);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.permissionRequest = null;

        progressBar = findViewById(R.id.progressBar);

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        JsBridge jsBridge = new JsBridge(this);
        // The page reaches JsBridge under the name AlveNoWebApp. onDestroy removes the interface
        // by this same name, so the two strings must match.
        webView.addJavascriptInterface(jsBridge, "AlveNoWebApp");

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new MapChromeClient(this));
        webView.setWebViewClient(new MapWebViewClient(this));
        webView.setOnKeyListener(new BackKeyListener(this));

        String id = getIntent().getStringExtra("id");
        String hospitalId = getIntent().getStringExtra("hospitalId");
        String appKey = getIntent().getStringExtra("appKey");
        String userId = getIntent().getStringExtra("userId");
        String poi = getIntent().getStringExtra("poi");
        String params = getIntent().getStringExtra("parmas");
        Boolean debug = getIntent().getBooleanExtra("debug", false);

        StringBuilder sb = new StringBuilder(50);
        MapLauncher.MapConfig mapConfig = MapLauncher.config;
        sb.append(mapConfig != null && !TextUtils.isEmpty(mapConfig.url) ?
                MapLauncher.config.url : "https://map.example/?forapp=1");
        if (sb.indexOf("?") == -1) {
            sb.append("?");
        }
        if (sb.indexOf("forapp") == -1) {
            sb.append("&forapp=1");
        }
        if (!TextUtils.isEmpty(appKey)) sb.append("&appKey=" + appKey);
        if (!TextUtils.isEmpty(id)) sb.append("&id=" + id);
        if (!TextUtils.isEmpty(hospitalId)) sb.append("&hospitalId=" + hospitalId);
        if (!TextUtils.isEmpty(userId)) sb.append("&userId=" + userId);
        if (!TextUtils.isEmpty(poi)) sb.append("&poi=" + poi);
        if (!TextUtils.isEmpty(params)) sb.append("&" + params);
        if (densityAdjusted) sb.append("&fs=24");
        if (debug) sb.append("&db=_l_");

        // The current epoch milliseconds make each load URL distinct.
        sb.append("&t=" + (new java.util.Date().getTime()));
        int index = sb.indexOf("?&");
        if (index != -1) sb.delete(index + 1, index + 2);

        String url = sb.toString();
        webView.loadUrl(url);

        // Created here, before the first onResume, which dereferences sensorHandler without a null
        // check.
        this.sensorHandler = new SensorHandler(this);
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent before destroy() so the layout holds no reference
        // to a destroyed WebView.
        webView.removeJavascriptInterface("AlveNoWebApp");
        ViewParent parent = webView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.removeView(webView);
        }
        webView.destroy();

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop sensors
        SensorHandler handler = this.sensorHandler;
        // The sink is cleared before the handler is unregistered, so this activity is dropped from
        // the handler while paused.
        SensorManager sensorManager = handler.sensorManager;
        if (sensorManager != null) {
            handler.eventSink = null;
            sensorManager.unregisterListener(handler);
        }

        final BeaconScanner scanner = BeaconScanner.getInstance(this);
        // Setting state to FALSE lets the next onResume pass its !scanner.state check and add the
        // notifier and ranging again.
        scanner.webActivity = null;
        if (!scanner.disabled) {
            scanner.state = Boolean.FALSE;
            MapLauncher.MapConfig mapConfig = MapLauncher.config;
            Region[] regions;
            if (mapConfig != null) {
                regions = mapConfig.regions;
            } else {
                regions = new Region[0];
            }
            // stop ranging every configured region and release the beacon service when nothing is left
            for (Region region : regions) {
                BeaconManager manager = BeaconScanner.scanManager;
                manager.stopRangingBeacons(region);
            }
            // Removes the notifier that onResume added, so a paused activity gets no beacon
            // callbacks.
            BeaconManager beaconManager = BeaconScanner.scanManager;
            beaconManager.removeAllRangeNotifiers();
        }

        // The timer is cancelled and nulled so that a later null check sees no running timer.
        if (this.locationTimer != null) {
            this.locationTimer.cancel();
            this.locationTimer = null;
        }

        // Tells the page to stop location uploads as well, because native location work has just
        // stopped.
        evaluateScript("window.deviceMessenger.stopUploadLocation()", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (permissionRequest != null) {
                // Code 3 is the microphone request. The page's audio capture is granted whatever
                // the user chose, and speech recognition starts only if the first result is
                // PERMISSION_GRANTED; an empty grantResults array counts as denied.
                permissionRequest.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startSpeechRecognition();
            }
        } else if (requestCode == 2) {
            // camera
            if (permissionRequest != null) {
                permissionRequest.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
            }
        } else if (requestCode == 1) {
            // location
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (geoCallback != null) {
                    // Arguments are origin, allow = true and retain = false, so the grant is not
                    // remembered for later requests from this origin.
                    geoCallback.invoke(geoOrigin, true, false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // start sensors
        SensorHandler handler = this.sensorHandler;
        handler.eventSink = this;
        SensorManager sensorManager = handler.sensorManager;
        // Only the first orientation sensor in the list is registered. With no such sensor,
        // nothing is registered and no orientation events arrive.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensorList != null && sensorList.size() > 0) {
            sensorManager.registerListener(handler, sensorList.get(0), SensorManager.SENSOR_DELAY_NORMAL);
        }

        final BeaconScanner scanner = BeaconScanner.getInstance(this);
        scanner.webActivity = this;
        // state is a Boolean unboxed here. The check stops a second onResume without a pause from
        // adding a duplicate notifier and restarting ranging.
        if (!scanner.disabled && !scanner.state) {
            scanner.state = Boolean.TRUE;
            BeaconManager beaconManager = BeaconScanner.scanManager;
            RangeNotifier notifier = scanner.callback;
            beaconManager.addRangeNotifier(notifier);
            MapLauncher.MapConfig mapConfig = MapLauncher.config;
            Region[] regions;
            if (mapConfig != null) {
                regions = mapConfig.regions;
            } else {
                regions = new Region[0];
            }
            // start ranging every configured region, binding to the beacon service if needed
            for (Region region : regions) {
                BeaconManager manager = BeaconScanner.scanManager;
                manager.startRangingBeacons(region);
            }
        }

        if (this.resumed && MapLauncher.config != null) {
            int delay = Math.max(1000, 0);
        }
    }
}
