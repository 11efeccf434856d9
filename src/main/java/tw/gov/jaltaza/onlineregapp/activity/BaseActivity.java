package tw.gov.jaltaza.onlineregapp.activity;

import E1.OverlayWindows;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    public void onResume() {
        super.onResume();
        // OverlayWindows.hideOverlayWindows runs only on API level 31 and above, and again on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            OverlayWindows.hideOverlayWindows(getWindow());
        }
    }
}
