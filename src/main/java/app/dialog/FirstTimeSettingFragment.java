package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import tw.gov.jaltaza.onlineregapp.R;

public class FirstTimeSettingFragment extends DialogFragment {
    public static final int requestCode = 0;
    /**
     * Defaults to true and is kept in sync with the switch.
     */
    public boolean saveEnabled = true;
    public Switch saveSwitch;

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_first_time_setting, viewGroup, false);
        Dialog dialog = getDialog();
        if (!(dialog == null || dialog.getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A value of 1 is Window.FEATURE_NO_TITLE, requested before content is set.
            getDialog().getWindow().requestFeature(1);
        }
        // Uses the same "setting" file as the completion listener, and 0 is MODE_PRIVATE.
        SharedPreferences preferences =  getActivity().getSharedPreferences("setting", 0);
        ((TextView) inflate.findViewById(R.id.txvHeaderTitle)).setText(R.string.setting);
        ((Button) inflate.findViewById(R.id.btnBack)).setVisibility(4);
        ((ImageView) inflate.findViewById(R.id.imageViewBack)).setVisibility(4);
        ((Button) inflate.findViewById(R.id.btnComplete)).setOnClickListener(new FirstTimeSettingClickListener(this, preferences));
        Switch toggle = (Switch) inflate.findViewById(R.id.switchIsSave);
        this.saveSwitch = toggle;
        // Checked before the listener is attached, so this initial state fires no callback.
        toggle.setChecked(this.saveEnabled);
        this.saveSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> FirstTimeSettingFragment.this.saveEnabled = isChecked);
        return inflate;
    }

    @Override

    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // A value of -1 is MATCH_PARENT, so the dialog fills the screen.
        attributes.width = -1;
        attributes.height = -1;
        getDialog().getWindow().setAttributes(attributes);
    }
}
