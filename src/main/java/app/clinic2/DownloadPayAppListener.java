/*
 * Dialog button listener that opens the payment app's store listing through an ACTION_VIEW intent
 * on the hosting AdvertisingFragment.
 */
package app.clinic2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** 行動繳費's 前往下載 button: opens the payment app's page in the store. */
public final class DownloadPayAppListener implements DialogInterface.OnClickListener {
    public final AdvertisingFragment fragment;

    public DownloadPayAppListener(AdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // link.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.cphealthcare.EHealthpay")));
    }
}
