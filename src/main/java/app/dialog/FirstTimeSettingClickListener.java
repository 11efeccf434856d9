/*
 * Finishes first-time setup when the complete button is pressed: clears isFirstTimeSetting, stores
 * the fragment's saveEnabled value as isSave and closes the dialog.
 */
package app.dialog;

import android.content.SharedPreferences;
import android.view.View;

public final class FirstTimeSettingClickListener implements View.OnClickListener {
    public final FirstTimeSettingFragment settings;
    public final SharedPreferences prefs;

    public FirstTimeSettingClickListener(FirstTimeSettingFragment firstTimeSettingFragment, SharedPreferences preferences) {
        this.settings = firstTimeSettingFragment;
        this.prefs = preferences;
    }

    @Override

    public final void onClick(View view) {
        prefs.edit().putBoolean("isFirstTimeSetting", false).apply();
        // saveEnabled is read at click time, so the switch's latest state is saved.
        prefs.edit().putBoolean("isSave", settings.saveEnabled).apply();
        settings.dismiss();
    }
}
