package r4;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import tw.gov.jaltaza.onlineregapp.activity.CrashDisplayActivity;

/** CrashDisplayActivity's buttons: kind 0 copies the crash text to the clipboard, kind 1 closes the screen. */
public final class CrashButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public CrashButtonListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            CharSequence text = ((CrashDisplayActivity) activity).messageView.getText();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("error_logs", text));
        } else {
            activity.finish();
        }
    }
}
