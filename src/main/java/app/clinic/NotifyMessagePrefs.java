/*
 * Preference store named "notifyMessage" that relies only on the inherited getPrefs.
 */
package app.clinic;

import android.content.Context;

public final class NotifyMessagePrefs extends EncryptedPrefsStore {
    public NotifyMessagePrefs(Context context) { super(context, "notifyMessage"); }
}
