/*
 * Robolectric tests that start the main activity, tap through the service tab's health-education
 * screens with the Ui helpers and check what each screen shows from the server's answers. The
 * division, department, title and file lists are checked by their visible texts. The PDF tests
 * wait for the download on the top fragment, either until pages appear or until the loading dialog
 * closes. Paths added to the static StubServer.CUT or DOWN sets are always removed in a finally
 * block, so later tests in the same run get the normal file.
 */
package tw.gov.jaltaza.onlineregapp;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.clinic2.HealthGuideFragment;
import app.clinic2.PdfViewFragment;
import app.clinic2.WebViewFragment;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Health education (衛教資訊), its PDF viewer and web pages (issue 10), from the service tab. */
@RunWith(RobolectricTestRunner.class)
public class EduTest {

    /** The screen on top of frameLayoutMain. */
    private static Fragment top(FragmentActivity activity) {
        // findFragmentById on a container returns the fragment most recently added to it, so after
        // each click this is the screen now showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutMain);
    }

    /**
     * Only the latest dialog is looked at; with no dialog ever created it is null and the answer
     * is false.
     */
    private static boolean loadingShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void healthEducationListsDivisionsDepartmentsTitlesAndFiles() {
        Ui.start();
        Ui.click("衛教資訊");
        List<String> texts = Ui.texts();
        // Divisions in the server's sort order.
        int i = Math.max(0, texts.indexOf("內科部"));
        assertEquals(texts.toString(), List.of("內科部", "外科部", "藥劑部"), texts.subList(i, Math.min(i + 3, texts.size())));
        Ui.click("內科部");
        assertTrue(Ui.texts().contains("腎臟內科"));
        Ui.click("心臟內科");
        assertTrue(Ui.texts().contains("心臟衰竭的自我照顧"));
        Ui.click("高血壓的飲食原則");
        texts = Ui.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("高血壓飲食衛教單", "PDF", "高血壓飲食（網頁版）", "網頁")));
        assertFalse(loadingShown());
    }

    @Test
    public void aPdfFileIsDownloadedAndAllItsPagesShown() {
        FragmentActivity activity = Ui.start();
        Ui.click("衛教資訊");
        Ui.click("內科部");
        Ui.click("腎臟內科");
        Ui.click("腎臟病患者的飲食");
        Ui.click("腎臟病飲食衛教單");
        PdfViewFragment pdf = (PdfViewFragment) top(activity);
        // The download runs in the background, so the test settles up to 40 rounds until the
        // viewer has pages.
        for (int i = 0; i < 40 && pdf.pdfView.getPageCount() == 0; i++) {
            Ui.settle();
        }
        // The stand-in's file has 4 pages; the file written is the one opened, and the dialog closed.
        assertEquals(4, pdf.pdfView.getPageCount());
        assertTrue(new File(activity.getCacheDir(), "jaltaza_DownloadedFile.pdf").length() > 0);
        assertFalse(pdf.loadingDialog.isShowing());
        assertTrue(Ui.texts().contains("腎臟病飲食衛教單"));
    }

    /** Opens the kidney-diet PDF from the service tab and waits until its download has ended. */
    private static PdfViewFragment openKidneyPdf(FragmentActivity activity) {
        Ui.click("衛教資訊");
        Ui.click("內科部");
        Ui.click("腎臟內科");
        Ui.click("腎臟病患者的飲食");
        Ui.click("腎臟病飲食衛教單");
        return downloaded(activity);
    }

    /** The PDF screen on top, once its download has ended (its loading dialog closed). */
    private static PdfViewFragment downloaded(FragmentActivity activity) {
        PdfViewFragment pdf = (PdfViewFragment) top(activity);
        // This stops after 40 rounds even if the dialog still shows, and callers then assert on
        // the state it was left in.
        for (int i = 0; i < 40 && pdf.loadingDialog.isShowing(); i++) {
            Ui.settle();
        }
        return pdf;
    }

    @Test
    public void aDownloadThatBreaksOffEndsTheLoading() {
        // The set is static, so the path must leave it in the finally block below.
        StubServer.CUT.add("/EduFiles/kidney-diet.pdf");
        try {
            PdfViewFragment pdf = openKidneyPdf(Ui.start());
            assertFalse(pdf.loadingDialog.isShowing());
            // A broken download must close the dialog and leave the viewer with no pages.
            assertEquals(0, pdf.pdfView.getPageCount());
        } finally {
            StubServer.CUT.remove("/EduFiles/kidney-diet.pdf");
        }
    }

    @Test
    public void aFailedDownloadShowsNoEarlierDocument() {
        FragmentActivity activity = Ui.start();
        // A first, successful download leaves a 4-page file in the cache before the failing one is
        // tried.
        assertEquals(4, openKidneyPdf(activity).pdfView.getPageCount());
        // The activity goes back one screen so the department list can be tapped for the second
        // file.
        activity.onBackPressed();
        Ui.settle();
        StubServer.DOWN.add("/EduFiles/hypertension-diet.pdf");
        try {
            Ui.click("心臟內科");
            Ui.click("高血壓的飲食原則");
            Ui.click("高血壓飲食衛教單");
            PdfViewFragment pdf = downloaded(activity);
            assertFalse(pdf.loadingDialog.isShowing());
            // The kidney-diet file of the earlier visit is not shown under this title.
            assertEquals(0, pdf.pdfView.getPageCount());
        } finally {
            StubServer.DOWN.remove("/EduFiles/hypertension-diet.pdf");
        }
    }

    @Test
    public void aWebPageFileOpensInTheWebView() {
        FragmentActivity activity = Ui.start();
        Ui.click("衛教資訊");
        Ui.click("外科部");
        Ui.click("一般外科");
        Ui.click("手術前後須知");
        Ui.click("手術前後須知（網頁版）");
        WebViewFragment web = (WebViewFragment) top(activity);
        // The WebView is expected to load the server's file path on the education host exactly as
        // given, with nothing added.
        assertEquals("https://www7.hospital.example/EduFiles/surgery-notes.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void presetTitlesAreLeftOutOfTheTitleList() {
        Ui.start();
        Ui.click("衛教資訊");
        Ui.click("藥劑部");
        Ui.click("藥物及營養衛教");
        assertTrue(Ui.texts().contains("移植後的用藥須知"));
        // 3110014 is on the app's list of titles not shown.
        assertFalse(Ui.texts().contains("藥品管理作業說明"));
    }

    @Test
    public void aHospitalWithoutEducationShowsTheServerMessageAndGoesBack() {
        // commit writes the hospital choice synchronously, before the activity starts and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit()
                .putString("HospitalID", "kmuh").commit();
        FragmentActivity activity = Ui.start();
        Ui.click("衛教資訊");
        assertTrue(Ui.texts().toString(), Ui.texts().contains("本院尚未提供衛教資訊"));
        // Confirming the server's message both closes the dialog and leaves the education screen.
        Ui.click("確認");
        assertFalse(Ui.texts().contains("本院尚未提供衛教資訊"));
        assertFalse(top(activity) instanceof HealthGuideFragment);
    }
}
