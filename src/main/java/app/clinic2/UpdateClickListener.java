package app.clinic2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The update prompt's 更新 button: opens this app's page in the store. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final AdvertisingFragment fragment;

    public UpdateClickListener(AdvertisingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String packageName = fragment.requireContext().getPackageName();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
}
