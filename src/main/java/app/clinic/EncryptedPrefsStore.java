/*
 * Base for the app's named preference stores: it opens a PrefsStore under the given name with a
 * key from CryptoKeys.derive, and getPrefs hands that store out as SharedPreferences.
 */
package app.clinic;

import android.content.Context;
import android.content.SharedPreferences;

import app.security.CryptoKeys;
import app.security.PrefsStore;

public class EncryptedPrefsStore {

    public PrefsStore prefs = null;
    public String prefsName = "";

    public final Context context;

    public EncryptedPrefsStore(Context context, String prefsName) {
        this.prefsName = prefsName;
        this.context = context;
        PrefsStore opened = null;
        try {
            opened = PrefsStore.open(this.prefsName, CryptoKeys.derive(CryptoKeys.key), this.context);
        } catch (Exception e) {
            e.toString();
        }
        // If opening failed, prefs stays null and the first getPrefs call tries again.
        this.prefs = opened;
    }

    public final SharedPreferences getPrefs() {
        PrefsStore current = this.prefs;
        // With no store, the plain preferences file of the same name is wiped before reopening, so
        // every entry in it is lost; if reopening fails again, null is returned and the next call
        // retries.
        if (current == null) {
            // SharedPref 建檔失敗，直接全部清除再重新建立
            this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
            PrefsStore opened = null;
            try {
                opened = PrefsStore.open(this.prefsName, CryptoKeys.derive(CryptoKeys.key), this.context);
            } catch (Exception e) {
                e.toString();
            }
            this.prefs = opened;
            current = opened;
        }
        return current;
    }
}
