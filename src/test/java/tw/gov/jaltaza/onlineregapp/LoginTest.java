/*
 * Robolectric tests of the logged-in online services. openLogin sets the shared activity field
 * that every other helper reads, so it must run first in each test. After signIn, the tests tap
 * through the service list, the transplant pages, the vitals form and the rehab flow, reading
 * answers from dialogs and visible texts. Sessions end through the logout row, which must clear
 * the portal cookie and show a new login page.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.clinic2.LoginFragment;
import app.clinic2.WebViewFragment;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online service: login, transplant-surgery services, swallowing rehab, logout. Nothing in the
 * program opens the login screen except its own logout, which puts a new LoginFragment into the
 * main frame; the tests open it the same way. Robolectric's WebView loads no pages, so the test
 * does what the browser engine would: it gets the page the WebView was told to load, submits its
 * login form, keeps the cookie and hands the redirect to the app's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * This is set only by openLogin; login and type read it.
     */
    private MainActivity activity;

    private LoginFragment openLogin() {
        activity = Ui.start();
        // The transaction runs on the next settle, which lets the new fragment create its WebView
        // and ask it to load the login page.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutMain, new LoginFragment()).commit();
        Ui.settle();
        return login();
    }

    private LoginFragment login() {
        // The first LoginFragment among the fragments is returned. A screen with none fails the
        // test at once.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) return (LoginFragment) f;
        }
        throw new AssertionError("no login screen");
    }

    /** The browser's part: the login page, its form posted, the cookie kept, the redirect followed. */
    private void signIn(String user, String password) throws Exception {
        WebView web = login().webView;
        String page = shadowOf(web).getLastLoadedUrl();
        // Taking the address the WebView was last told to load gives the same page, with its
        // state, that the app expects back in the callback.
        String html = read((HttpURLConnection) new URL(page).openConnection());
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
        assertTrue(html, action.find());
        // The user name and password are added without URL-encoding, while hidden field values are
        // encoded. This works because the test accounts use only letters and digits.
        StringBuilder form = new StringBuilder("username=" + user + "&password=" + password);
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // Redirects are not followed, so the 302 and its Location, the callback with the code,
        // stay readable.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        // The session cookie is stored for the form's URL, where the app's later requests and
        // logout can see it.
        CookieManager.getInstance().setCookie(action.group(1), post.getHeaderField("Set-Cookie"));
        // The redirect is handed to the app's WebViewClient as the engine would hand it over,
        // which starts the app's code exchange.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, post.getHeaderField("Location"));
        Ui.settle();
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole response is copied and decoded as UTF-8, so the regexes see the page's
            // markup as text.
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static String dialogMessage() {
        // The answer comes on the app's own thread: wait while the loading dialog is the latest.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) Ui.settle();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /**
     * The search is depth-first and returns the first EditText found, or null.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = editText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private void type(String tag, String text) {
        ((TextView) activity.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    @Test
    public void loginListsTheUsersServices() throws Exception {
        openLogin();
        assertTrue(shadowOf(login().webView).getLastLoadedUrl().startsWith("https://auth.hospital.example/oauth2Server.do?response_type=code"));
        signIn("transplant01", "pass1234");
        // A successful code exchange stores the patient's hospital number on the fragment.
        assertEquals("0012345", login().hisNumber);
        assertNotNull(Ui.find("檢驗報告查詢"));
        assertNotNull(Ui.find("吞嚥復健服務"));
        assertNotNull(Ui.find("移植手術服務"));
        assertNotNull(Ui.find("登出"));
        // After login, the page is hidden and the service list takes its place.
        assertEquals(View.GONE, login().webView.getVisibility());
    }

    @Test
    public void aCodeTheServerDoesNotKnowGetsNoListAndLogsOut() {
        openLogin();
        WebView web = login().webView;
        String page = shadowOf(web).getLastLoadedUrl();
        // The state is copied from "state=" to the end of the page's address, so only the code is
        // unknown to the server.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/oauth2/callBackUrl.do?code=forged&" + page.substring(page.indexOf("state=")));
        Ui.settle();
        assertEquals("查無資料", dialogMessage());
        Ui.click("確認");
        // A rejected code leaves no hospital number and shows the login page again.
        assertNull(login().hisNumber);
        assertEquals(View.VISIBLE, login().webView.getVisibility());
        assertNull(Ui.find("移植手術服務"));
    }

    @Test
    public void onlyTheCallbackWithThisPagesStateStartsTheLogin() throws Exception {
        openLogin();
        WebView web = login().webView;
        // The login page's own address names the callback as its redirect_uri: it stays a page.
        String page = shadowOf(web).getLastLoadedUrl();
        // false tells the WebView to load the page itself, and no exchange starts.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page));
        Ui.settle();
        assertEquals(View.VISIBLE, login().webView.getVisibility());
        assertFalse(login().progressDialog.isShowing());
        assertNull(Ui.find("查無資料"));
        // The callback of an earlier login page (with that page's state) is not taken by a new one.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutMain, new LoginFragment()).commit();
        Ui.settle();
        web = login().webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/oauth2/callBackUrl.do?code=x&"
                + page.substring(page.indexOf("state=")));
        Ui.settle();
        assertEquals(View.VISIBLE, login().webView.getVisibility());
        assertFalse(login().progressDialog.isShowing());
        assertNull(Ui.find("查無資料"));
        // Ignoring the stale callback must leave the new page able to log in normally.
        signIn("transplant01", "pass1234");
        assertEquals("0012345", login().hisNumber);
    }

    @Test
    public void transplantServicesOnlyForPatientsWithTransplantData() throws Exception {
        openLogin();
        // This account has no transplant data. Its list has no rehab row, and the transplant row
        // answers with a message.
        signIn("patient02", "pass5678");
        assertNull(Ui.find("吞嚥復健服務"));
        Ui.click("移植手術服務");
        assertEquals("查無移植外科相關資料", dialogMessage());
    }

    @Test
    public void theOtherTransplantRowsOpenTheirPages() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        Ui.click("移植手術服務");
        Ui.click("器官移植影片介紹");
        Ui.click("腎移植上集");
        WebView page = null;
        // The last WebViewFragment found is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) page = ((WebViewFragment) f).webView;
        }
        assertEquals("https://www.youtube.com/watch?v=muvW8iGiCqs", shadowOf(page).getLastLoadedUrl());
        // Two back presses go from the video page through the video list to the transplant menu.
        activity.onBackPressed();
        activity.onBackPressed();
        Ui.settle();
        Ui.click("藥物及營養衛教");
        assertNotNull(Ui.find("移植後的用藥須知"));
    }

    @Test
    public void newsBoardListsAndOpensAnItem() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        Ui.click("移植手術服務");
        Ui.click("即時公佈欄");
        assertNotNull(Ui.find("流感疫苗開打"));
        assertNotNull(Ui.find("停車場施工公告"));
        Ui.click("流感疫苗開打");
        assertNotNull(Ui.find("符合資格的民眾請攜帶健保卡至家醫科門診接種。"));
    }

    @Test
    public void savedVitalsComeBackInTheHistoryAndItsChart() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        Ui.click("移植手術服務");
        Ui.click("生理量測輸入");
        Ui.click("資料輸入");
        // Height alone is not enough to send.
        type("Height", "170");
        Ui.click("送出");
        assertEquals("請填上身高/體重，以計算BMI", dialogMessage());
        Ui.click("確定");
        // A height of 17 with a weight gives a BMI but is refused as unreasonable.
        type("Height", "17");
        type("Weight", "65");
        Ui.click("送出");
        assertEquals("身高數值不合理", dialogMessage());
        Ui.click("確定");
        type("Height", "170");
        // BMI here is 65 / 1.7², about 22.49, shown as 22.4, so digits after the first decimal are
        // dropped, not rounded.
        assertEquals("22.4", ((TextView) activity.getWindow().getDecorView().findViewWithTag("BMI")).getText().toString());
        Ui.click("送出");
        assertEquals("新增成功", dialogMessage());
        Ui.click("確定");
        // After a successful save the form closes.
        assertNull(Ui.find("送出"));
        activity.onBackPressed();
        Ui.settle();
        Ui.click("查詢歷史紀錄");
        assertNotNull(Ui.find("170"));
        assertNotNull(Ui.find("65"));
        Ui.click("體重");
        assertNotNull(Ui.find("65 kg"));
    }

    @Test
    public void aHeightStillBeingTypedLeavesTheBmiBlank() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        Ui.click("移植手術服務");
        Ui.click("生理量測輸入");
        Ui.click("資料輸入");
        type("Weight", "65");
        // A lone "." is not yet a number, so the BMI stays empty instead of failing.
        type("Height", ".");
        TextView bmi = (TextView) activity.getWindow().getDecorView().findViewWithTag("BMI");
        assertEquals("", bmi.getText().toString());
        type("Height", "170");
        assertEquals("22.4", bmi.getText().toString());
    }

    @Test
    public void joiningTheRehabAndFinishingAPracticeCountsIt() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        Ui.click("吞嚥復健服務");
        assertEquals("歡迎參與吞嚥復健服務", dialogMessage());
        Ui.click("參加");
        // Joining shows the practice count, 0 before any practice.
        assertNotNull(Ui.find("Step1-3 練習共0次"));
        Ui.click("第一部分 口腔運動");
        TextView today = activity.findViewById(R.id.txvExerciseNumToday);
        assertEquals("0", today.getText().toString());
        // Finishing a practice raises today's count at once.
        Ui.click("完成練習");
        assertEquals("1", today.getText().toString());
        Ui.click("完成");
        // After one practice, the summary shows a count of 1 along with the score and another
        // figure.
        assertNotNull(Ui.find("Step1-3 練習共1次"));
        assertNotNull(Ui.find("10分"));
        assertNotNull(Ui.find("3"));
    }

    @Test
    public void decliningTheRehabNeedsAReason() throws Exception {
        openLogin();
        signIn("rehab03", "pass0003");
        Ui.click("吞嚥復健服務");
        Ui.click("取消");
        Ui.click("確認");
        // Declining without a reason is refused and asks for one.
        assertEquals("請填寫不參與的原因", dialogMessage());
        Ui.click("確認");
        activity.onBackPressed();
        Ui.settle();
        Ui.click("吞嚥復健服務");
        Ui.click("取消");
        // The reason is typed into the first EditText inside the decline dialog.
        editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("交通不便");
        Ui.click("確認");
        Ui.click("吞嚥復健服務");
        // After declining with a reason, a later visit only offers going back.
        assertEquals("您先前已放棄參與治療流程，請按下確認回到上一頁", dialogMessage());
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginPageAgain() throws Exception {
        openLogin();
        signIn("transplant01", "pass1234");
        // The cookie stored during sign-in must exist before logout and be gone after it.
        assertNotNull(CookieManager.getInstance().getCookie("https://portal.hospital.example/"));
        Ui.click("登出");
        assertNull(Ui.find("檢驗報告查詢"));
        assertEquals(View.VISIBLE, login().webView.getVisibility());
        assertTrue(shadowOf(login().webView).getLastLoadedUrl().startsWith("https://auth.hospital.example/oauth2Server.do"));
        assertNull(CookieManager.getInstance().getCookie("https://portal.hospital.example/"));
    }
}
