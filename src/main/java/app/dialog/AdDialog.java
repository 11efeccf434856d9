package app.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class AdDialog extends Dialog {

    public final AdvertisementFragment fragment;

    public AdDialog(AdvertisementFragment advertisementFragment, FragmentActivity activity, int theme) {
        super(activity, theme);
        this.fragment = advertisementFragment;
    }

    @Override

    public void onBackPressed() {
        // The back key records the ad as closed, as the close button does.
        super.onBackPressed();
        this.fragment.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isAdClose", true).apply();
    }
}
