/*
 * Checks the crash screen: it shows the error_logs extra, copies it to the clipboard, closes on
 * request and falls back to a fixed text when the extra is missing. It is also the screen an
 * uncaught exception on a worker thread leads to, before the process is ended.
 */
package tw.gov.jaltaza.onlineregapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import tw.gov.jaltaza.onlineregapp.activity.CrashDisplayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashDisplayActivityTest {

    @Test
    public void showsTheLogCopiesItAndCloses() {
        // The log travels in the "error_logs" extra, the same key the worker-thread test reads
        // from the started intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrashDisplayActivity.class).putExtra("error_logs", "java.lang.IllegalStateException: x");
        CrashDisplayActivity a = Robolectric.buildActivity(CrashDisplayActivity.class, intent).setup().get();
        assertEquals("java.lang.IllegalStateException: x", ((TextView) a.findViewById(R.id.message)).getText().toString());
        a.findViewById(R.id.copyBtn).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("java.lang.IllegalStateException: x", cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.closeBtn).performClick();
        // finish is only requested here; isFinishing confirms the request.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUncaughtExceptionOnAWorkerThreadShowsItsTraceAndEndsTheProcess() throws Exception {
        Ui.start();
        IllegalStateException error = new IllegalStateException("worker failed");
        Thread worker = new Thread(() -> {
            throw error;
        });
        worker.start();
        // join waits for the thread to die, so the uncaught exception has been handled before
        // anything is checked.
        worker.join();
        // Read from the application shadow, because the crash screen is started from a worker
        // thread rather than from an activity.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashDisplayActivity.class.getName(), shown.getComponent().getClassName());
        // The extra must equal the full trace text that Log.getStackTraceString gives for the same
        // Throwable.
        assertEquals(android.util.Log.getStackTraceString(error), shown.getStringExtra("error_logs"));
        // ShadowProcess records the kill instead of ending the test JVM, so the test can assert
        // it.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void withoutALogSaysSo() {
        CrashDisplayActivity a = Robolectric.buildActivity(CrashDisplayActivity.class).setup().get();
        assertEquals("No error details found.", ((TextView) a.findViewById(R.id.message)).getText().toString());
    }
}
