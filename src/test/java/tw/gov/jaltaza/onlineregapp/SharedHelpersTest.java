package tw.gov.jaltaza.onlineregapp;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.clinic.RegistrationPrefs;
import keystore.FakeAndroidKeyStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules the shared helpers hold (issue 3), through the app code that calls them. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void aRecordStoreThatCannotBeOpenedIsClearedAndServesAgain() {
        FakeAndroidKeyStore.install();
        Context context = RuntimeEnvironment.getApplication();
        // A registration store whose key set can no longer be read (e.g. left by another key store).
        context.getSharedPreferences("regRecord", Context.MODE_PRIVATE).edit()
                .putString("__androidx_security_crypto_encrypted_prefs_key_keyset__", "not a key set").commit();

        new RegistrationPrefs(context).saveRegistration("A123456789", "1", "王小明", "1980-01-31", "JALTAZA", "07",
                "家醫科", "林醫師", "12", "5", "2024-06-01", "09:30", "2024-05-31", "20:00:00", "一樓");

        RegistrationPrefs reopened = new RegistrationPrefs(context);
        reopened.loadRegistration("2024-06-0107125");
        assertEquals("王小明", reopened.patientName);
        assertEquals("09:30", reopened.sugTime);
        // The record is kept encrypted: the plain file does not hold the name.
        assertFalse(context.getSharedPreferences("regRecord", Context.MODE_PRIVATE).getAll().toString().contains("王小明"));
    }
}
