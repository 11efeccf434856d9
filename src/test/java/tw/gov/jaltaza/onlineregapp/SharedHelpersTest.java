/*
 * Checks the shared storage and request helpers through real app flows, not by calling them
 * directly. One test plants an unreadable key set in the encrypted registration store and expects
 * a save and a reload to succeed with the data still encrypted. The others look at the bodies that
 * StubServer.LAST_BODY recorded for each service path, and at how a path listed in StubServer.DOWN
 * surfaces as the caller's network message; these two static collections are shared between tests,
 * so each test clears or restores them.
 */
package tw.gov.jaltaza.onlineregapp;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clinic.RegistrationPrefs;
import keystore.FakeAndroidKeyStore;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the shared helpers hold (issue 3), through the app code that calls them. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void aRecordStoreThatCannotBeOpenedIsClearedAndServesAgain() {
        // The fake key store is installed before any encrypted preferences are created, because
        // they need a key store to hold their master key.
        FakeAndroidKeyStore.install();
        Context context = RuntimeEnvironment.getApplication();
        // A registration store whose key set can no longer be read (e.g. left by another key store).
        context.getSharedPreferences("regRecord", Context.MODE_PRIVATE).edit()
                .putString("__androidx_security_crypto_encrypted_prefs_key_keyset__", "not a key set").commit();

        // The save is expected to discard the unreadable store and write into a fresh one instead
        // of failing.
        new RegistrationPrefs(context).saveRegistration("A123456789", "1", "王小明", "1980-01-31", "JALTAZA", "07",
                "家醫科", "林醫師", "12", "5", "2024-06-01", "09:30", "2024-05-31", "20:00:00", "一樓");

        RegistrationPrefs reopened = new RegistrationPrefs(context);
        // The key is built from the date argument followed by the "07", "12" and "5" arguments of
        // the save, with nothing between them.
        reopened.loadRegistration("2024-06-0107125");
        assertEquals("王小明", reopened.patientName);
        assertEquals("09:30", reopened.sugTime);
        // The record is kept encrypted: the plain file does not hold the name.
        assertFalse(context.getSharedPreferences("regRecord", Context.MODE_PRIVATE).getAll().toString().contains("王小明"));
    }

    @Test
    public void everyServiceRequestCarriesTheChosenHospitalAndTheApToken() throws Exception {
        // As the hospital chooser stores the choice.
        RuntimeEnvironment.getApplication().getSharedPreferences("Hospitaldata", Context.MODE_PRIVATE).edit()
                .putString("HospitalID", "VGHKSTINAN").apply();
        // Bodies left by earlier tests are removed so that each path checked below must have been
        // requested during this test.
        StubServer.LAST_BODY.clear();
        Ui.start();
        Ui.click("進度查詢");
        Ui.click("今日領藥進度");
        Ui.click("地點");
        // The first two paths are requested at launch and the third when the location list opens,
        // so together they cover requests made from different screens.
        String[] paths = {"/APPService/Service/Menu/GetMenu", "/APPService/Service/Menu/GetAppVersion",
                "/APPService/Service/Opr/GetMedPlaceList"};
        for (String path : paths) {
            assertTrue(path + " not asked", StubServer.LAST_BODY.containsKey(path));
            JSONObject body = new JSONObject(StubServer.LAST_BODY.get(path));
            assertEquals(path, "VGHKSTINAN", body.getString("hospitalID"));
            assertEquals(path, "zh-TW", body.getString("language"));
            assertEquals(path, "YOUR_AP_TOKEN", body.getString("apToken"));
            // No user is signed in, so the user token is expected as an empty string, not as a
            // missing field.
            assertEquals(path, "", body.getString("userToken"));
        }
    }

    @Test
    public void aServiceAnsweringAnErrorGivesTheCallersNetworkMessage() {
        String path = "/APPService/Service/Webreg/getRADList";
        // DOWN is static and shared between tests, so the path is removed again in the finally
        // block even if an assertion fails.
        StubServer.DOWN.add(path);
        try {
            Ui.start();
            Ui.click("進度查詢");
            Ui.click("放射線部檢查進度");
            // The request must still have been sent, so the message comes from the error answer
            // and not from a request that was skipped.
            assertTrue(StubServer.LAST_BODY.containsKey(path));
            assertTrue(Ui.texts().toString(), Ui.texts().contains("網路連線異常，請稍後再試"));
        } finally {
            StubServer.DOWN.remove(path);
        }
    }
}
