/*
 * Shows the text passed in the launching Intent's "error_logs" extra, or a fixed fallback message
 * when that extra is missing, and gives the copy and close buttons each a CrashButtonListener
 * bound to this activity.
 */
package tw.gov.jaltaza.onlineregapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import r4.CrashButtonListener;

import tw.gov.jaltaza.onlineregapp.R;

public class CrashDisplayActivity extends Activity {
    public Button copyButton;
    public Button closeButton;
    public TextView messageView;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.crash_display_activity);
        messageView = findViewById(R.id.message);
        copyButton = findViewById(R.id.copyBtn);
        closeButton = findViewById(R.id.closeBtn);
        String message = getIntent().getStringExtra("error_logs");
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText("No error details found.");
        }
        // Both buttons use the same listener class, and the second argument, 0 for copy and 1 for
        // close, is the only difference between the two listeners.
        copyButton.setOnClickListener(new CrashButtonListener(this,0));
        closeButton.setOnClickListener(new CrashButtonListener(this,1));
    }
}
