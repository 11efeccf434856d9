/*
 * Tests the traffic screen reached from the service tab: parking counts served by
 * TrafficEndpoints, the navigation intent, the per-hospital guide page and the indoor map
 * activity. Starting activities is only recorded, never carried out, so the helpers rebuild the
 * map activity from its recorded intent and drive its WebView by hand. They fire the page-started
 * and page-finished callbacks, wait for a given script to be evaluated and answer that script's
 * callback. The map needs its permissions granted before 院区导覽 is tapped; otherwise the screen asks
 * for them, which is the path the last two tests take. await and awaitScript poll with a bound of
 * 200 settles and then assert, so a missing answer fails with the visible texts or the last
 * script.
 */
package tw.gov.jaltaza.onlineregapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alveno.websdk.AlveNoWebMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.clinic2.TrafficInfoFragment;
import app.clinic2.WebViewFragment;
import app.map.MapLauncher;
import device.BeaconRadio;
import server.TrafficEndpoints;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Traffic information (issue 12), from the service tab's 交通資訊. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    /**
     * These four permissions are granted together by mapIntent, and the denial test answers four
     * results that match them.
     */
    private static final String[] MAP_PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Service tab → 交通資訊. */
    private static MainActivity open() {
        MainActivity a = Ui.start();
        Ui.click("交通資訊");
        return a;
    }

    private static View await(String text) {
        for (int i = 0; i < 200 && Ui.find(text) == null; i++) Ui.settle();
        assertNotNull("no [" + text + "]; visible: " + Ui.texts(), Ui.find(text));
        return Ui.find(text);
    }

    /** The free spaces shown on the row of this lot. */
    private static String shownFree(String lot) {
        // The count is read from the txvWaitingNumber view inside the same row as the lot's label,
        // found through that label's parent.
        return ((TextView) ((View) await(lot).getParent()).findViewById(R.id.txvWaitingNumber)).getText().toString();
    }

    private static ShadowWebView web(AlveNoWebMapActivity map) {
        return shadowOf(map.webView);
    }

    /** Waits for the map to hand this script to the page. */
    private static void awaitScript(AlveNoWebMapActivity map, String prefix) {
        // String.valueOf turns a missing script into "null", so the loop can test it before any
        // script has run.
        for (int i = 0; i < 200 && !String.valueOf(web(map).getLastEvaluatedJavascript()).startsWith("javascript:" + prefix); i++) Ui.settle();
        assertTrue(web(map).getLastEvaluatedJavascript(), web(map).getLastEvaluatedJavascript().startsWith("javascript:" + prefix));
    }

    /** 院區導覽 with the permissions granted: the intent of the map activity the app starts. */
    private static Intent mapIntent() {
        // With the permissions already granted, no request is made and the map activity is started
        // at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MAP_PERMISSIONS);
        MainActivity a = open();
        Ui.click("院區導覽");
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AlveNoWebMapActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** 院區導覽 with the permissions granted: the map activity the app starts, built from its intent. */
    private static AlveNoWebMapActivity openMap() {
        // The started activity is only recorded, so the map is built here from the same intent the
        // app sent.
        AlveNoWebMapActivity map = Robolectric.buildActivity(AlveNoWebMapActivity.class, mapIntent()).setup().get();
        Ui.settle();
        return map;
    }

    /** The page loads and answers the app's probe for window.deviceMessenger with this value. */
    private static void pageLoaded(AlveNoWebMapActivity map, String probeAnswer) {
        // The page never actually loads, so its start and finish callbacks are called directly
        // with the last loaded URL.
        web(map).getWebViewClient().onPageStarted(map.webView, web(map).getLastLoadedUrl(), null);
        web(map).getWebViewClient().onPageFinished(map.webView, web(map).getLastLoadedUrl());
        Ui.settle();
        awaitScript(map, "(()=>{return window.deviceMessenger !== undefined })();");
        // The probe's answer goes back through the callback of the last evaluated script, which is
        // the probe found by awaitScript just above.
        web(map).getLastEvaluatedJavascriptCallback().onReceiveValue(probeAnswer);
    }

    @Test
    public void parkingLotsShowTheFreeSpacesAndReloadShowsTheCurrentOnes() {
        open();
        Ui.click("剩餘停車位");
        assertEquals(String.valueOf(TrafficEndpoints.free("第一停車場")), shownFree("第一停車場"));
        assertEquals(String.valueOf(TrafficEndpoints.free("第六停車場")), shownFree("第六停車場"));
        assertTrue(Ui.texts().stream().anyMatch(t -> t.startsWith("查詢時間 : ")));

        int before = TrafficEndpoints.free("第三停車場");
        // Lowers the lot's free spaces on the stub by 4; with 30 before, the refreshed row must
        // show 26, and until 更新 it keeps the old count.
        TrafficEndpoints.gate("第三停車場", 4);
        Ui.click("更新");
        // The reload answers asynchronously, so the row is polled until it shows the lowered
        // number.
        for (int i = 0; i < 200 && !shownFree("第三停車場").equals(String.valueOf(before - 4)); i++) Ui.settle();
        assertEquals(String.valueOf(before - 4), shownFree("第三停車場"));
    }

    @Test
    public void navigationRowStartsMapsNavigationToTheHospital() {
        MainActivity a = open();
        Ui.click("交通導航");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("google.navigation:q=1 Example Road, Example City"), intent.getData());
        assertEquals("com.google.android.apps.maps", intent.getPackage());
    }

    @Test
    public void kmuhTrafficGuideRowOpensTheGuidePage() {
        ctx().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit().putString("HospitalID", "kmuh").commit();
        MainActivity a = open();
        // This hospital has no indoor map row, only the guide row tapped next.
        assertTrue(Ui.find("院區導覽") == null);
        Ui.click("交通指引");
        WebViewFragment page = (WebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain);
        assertEquals("https://www.hospital-two.example/cp.aspx?n=9BB844180349DC88", shadowOf(page.webView).getLastLoadedUrl());
        assertNotNull(Ui.find("交通指引"));
    }

    @Test
    public void indoorMapLoadsThePageAndPushesBeaconsAndPollsTheLocation() {
        AlveNoWebMapActivity map = openMap();
        String url = web(map).getLastLoadedUrl();
        // The URL carries the map key and ID and ends with a numeric t parameter.
        assertTrue(url, url.startsWith("https://map.example/?forapp=1&appKey=YOUR_MAP_APP_KEY&id=YOUR_MAP_ID&"));
        assertTrue(url, url.matches(".*&t=\\d+$"));
        assertTrue(web(map).getJavascriptInterface("AlveNoWebApp") instanceof web.JsBridge);

        // Beacons seen before the page is ready are kept, not pushed.
        org.altbeacon.beacon.Region region = MapLauncher.config.regions[0];
        // The report arrives before the page has answered the probe, so the beacon is only kept
        // and no push script is run.
        BeaconRadio.report(map, region, new int[]{1, 2, -75});
        Ui.settle();
        assertTrue(!String.valueOf(web(map).getLastEvaluatedJavascript()).contains("pushBeacons"));

        pageLoaded(map, "true");
        // After the probe answers "true", a second report triggers a push that lists the new
        // beacon (minor 1, rssi -60) first and the one kept earlier (minor 2, rssi -75) second,
        // each with a numeric time.
        BeaconRadio.report(map, region, new int[]{1, 1, -60});
        awaitScript(map, "window.deviceMessenger.pushBeacons(");
        String push = web(map).getLastEvaluatedJavascript();
        String uuid = region.getId1().toString().toUpperCase();
        assertTrue(push, push.matches("javascript:window\\.deviceMessenger\\.pushBeacons\\(\\{ beacons: \\["
                + "\\{'uuid':'" + uuid + "','major':'1','minor':'1','rssi':-60, 'time':\\d+\\},"
                + "\\{'uuid':'" + uuid + "','major':'1','minor':'2','rssi':-75, 'time':\\d+\\}\\], b:[01]\\}\\)"));

        // The first push starts polling the page's location, which the app broadcasts as "location".
        ArrayList<String> locations = new ArrayList<>();
        // The receiver is registered before the location answers are given so that it catches the
        // broadcast.
        LocalBroadcastManager.getInstance(ctx()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                locations.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("location"));
        awaitScript(map, "window.deviceMessenger.getLocation()");
        web(map).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        web(map).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"floor\\\":\\\"1F\\\",\\\"place\\\":\\\"大廳服務台\\\"}\"");
        Ui.settle();
        assertEquals(1, locations.size());
        assertTrue(locations.get(0), locations.get(0).contains("大廳服務台"));
    }

    @Test
    public void mapPageHandlesBackSpeechAndCloses() {
        AlveNoWebMapActivity map = openMap();
        pageLoaded(map, "true");

        // Back goes to the page.
        pressBack(map.webView);
        Ui.settle();
        // Back is handed to the page script instead of closing the activity.
        assertEquals("javascript:window.deviceMessenger.back()", web(map).getLastEvaluatedJavascript());

        // The page's speech button: the microphone permission first, then the recognizer, whose
        // result goes to the page.
        ((web.JsBridge) web(map).getJavascriptInterface("AlveNoWebApp")).startSpeechRecognition();
        Ui.settle();
        // The microphone is requested with request code 3, and the grant is answered with that
        // same code.
        assertEquals(3, shadowOf(map).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        map.onRequestPermissionsResult(3, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        Intent speech = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("掛號\"櫃台\"");
        shadowOf(map).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Ui.settle();
        // The quotes in the recognized text arrive escaped inside the JavaScript string argument,
        // so text from the recognizer cannot end the string early.
        assertEquals("javascript:window.deviceMessenger.speechRecognitionResult(\"掛號\\\"櫃台\\\"\")", web(map).getLastEvaluatedJavascript());

        // The page's close link.
        boolean handled = web(map).getWebViewClient().shouldOverrideUrlLoading(map.webView, request("https://map.example/map/close"));
        // The close URL is consumed by the client, not loaded, and it finishes the activity after
        // loading a blank page.
        assertTrue(handled && map.isFinishing());
        assertEquals("about:blank", web(map).getLastLoadedUrl());
    }

    @Test
    public void mapBuiltAgainAfterTheProcessEndedResumesAndPausesWithoutItsSetUp() {
        Intent intent = mapIntent();
        // The process ended while the map was shown: the system builds the map again from its
        // intent, and nothing has set the map up (MapLauncher.open) in the new process.
        MapLauncher.config = null;
        ActivityController<AlveNoWebMapActivity> c = Robolectric.buildActivity(AlveNoWebMapActivity.class, intent).setup();
        // Going through pause, resume and pause must not fail, and the last pause tells the page
        // to stop uploading the location.
        c.pause().resume().pause();
        Ui.settle();
        assertTrue(web(c.get()).getLastLoadedUrl().startsWith("https://map.example/?forapp=1&appKey=YOUR_MAP_APP_KEY&"));
        assertEquals("javascript:window.deviceMessenger.stopUploadLocation()", web(c.get()).getLastEvaluatedJavascript());
    }

    @Test
    public void cameraAndMicrophoneAllowedBeforeAreGrantedToThePageInOneAnswer() {
        AlveNoWebMapActivity map = openMap();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ArrayList<List<String>> answers = new ArrayList<>();
        // The page asks for camera and microphone together (getUserMedia with video and audio).
        web(map).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://map.example/"); }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE}; }
            // Each grant or denial is recorded, so the assertions can require a single answer that
            // covers both resources.
            public void grant(String[] resources) { answers.add(Arrays.asList(resources)); }
            public void deny() { answers.add(new ArrayList<>()); }
        });
        assertEquals(1, answers.size());
        assertEquals(Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE), answers.get(0));
    }

    @Test
    public void deniedMapPermissionsOfferTheAppSettings() {
        MainActivity a = open();
        Ui.click("院區導覽");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The four denials match the four map permissions that were requested.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        Ui.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("本功能需要[附近裝置(Nearby devices)]"));
        // The positive button opens this app's details page in the system settings, identified by
        // its package URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + ctx().getPackageName(), settings.getData().toString());
    }

    @Test
    public void anInterruptedMapPermissionRequestLeavesTheMenu() {
        MainActivity a = open();
        Ui.click("院區導覽");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The device hands back empty arrays when the request is interrupted.
        a.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        Ui.settle();
        assertNotNull(Ui.find("院區導覽"));
        assertNull(Ui.find("是"));
    }

    /**
     * A back key press as the WebView's engine hands it on: to the view's key listener, as
     * View.dispatchKeyEvent does (Robolectric's WebView has no engine).
     */
    private static void pressBack(WebView webView) {
        // Reads the key listener the app set on the WebView through the view's listener fields; it
        // is null if no listener was set.
        Object listeners = ReflectionHelpers.getField(webView, "mListenerInfo");
        View.OnKeyListener listener = ReflectionHelpers.getField(listeners, "mOnKeyListener");
        // Only the key-down event is delivered, and no matching key-up is sent.
        listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static WebResourceRequest request(String url) {
        // The request looks like a user-tapped main-frame GET, the kind of navigation the page's
        // close link would produce.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
