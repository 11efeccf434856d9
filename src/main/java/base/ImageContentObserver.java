package base;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

/**
 * Watches the images collection while MainActivity is resumed. A new image (such as a screenshot of
 * personal data) makes the activity show its alert once, until it is closed.
 */
public class ImageContentObserver extends ContentObserver {
    public final MainActivity activity;

    public ImageContentObserver(MainActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        activity.runOnUiThread(() -> {
            if (activity.imageAlertShowing || activity.isFinishing()) {
                return;
            }
            activity.imageAlertShowing = true;
            activity.alertDialog.setTitle("系統資訊");
            activity.alertDialog.setMessage("偵測到新的圖片或螢幕截圖，畫面可能含有個人資料，請妥善保管。");
            activity.alertDialog.setOnDismissListener(dialog -> activity.imageAlertShowing = false);
            activity.alertDialog.show();
        });
    }
}
