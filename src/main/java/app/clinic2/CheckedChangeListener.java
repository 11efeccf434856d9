/*
 * Saves the switch state under "isSave" in the given preferences on every change; apply() updates
 * the in-memory value at once and writes to disk in the background.
 */
package app.clinic2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences preferences;

    public CheckedChangeListener(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        SharedPreferences.Editor editor;
        if (checked) {
            editor = preferences.edit();
            editor.putBoolean("isSave", true).apply();
        } else {
            editor = preferences.edit();
            editor.putBoolean("isSave", false).apply();
        }
    }
}
