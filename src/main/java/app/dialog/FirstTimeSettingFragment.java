/*
 * Shows the first-time settings screen as a full-screen, title-less dialog. The header shows the
 * setting title with its back controls hidden, a switch mirrors saveEnabled, and the complete
 * button hands the fragment and the "setting" preferences to FirstTimeSettingClickListener, which
 * stores the choice and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
     * Defaults to true, so the switch starts checked and isSave is stored as true if the user
     * never touches it.
     */
    public boolean saveEnabled = true;
    public Switch saveSwitch;

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_first_time_setting, viewGroup, false);
        Dialog dialog = getDialog();
        if (!(dialog == null || dialog.getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Requested before content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Uses the same "setting" file as the completion listener.
        SharedPreferences preferences =  getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        ((TextView) inflate.findViewById(R.id.txvHeaderTitle)).setText(R.string.setting);
        ((Button) inflate.findViewById(R.id.btnBack)).setVisibility(View.INVISIBLE);
        ((ImageView) inflate.findViewById(R.id.imageViewBack)).setVisibility(View.INVISIBLE);
        ((Button) inflate.findViewById(R.id.btnComplete)).setOnClickListener(new FirstTimeSettingClickListener(this, preferences));
        Switch toggle = (Switch) inflate.findViewById(R.id.switchIsSave);
        this.saveSwitch = toggle;
        // Set before the listener is attached, so this initial state does not pass through the
        // listener.
        toggle.setChecked(this.saveEnabled);
        // Keeps saveEnabled in step with the switch; the completion listener reads the field, not
        // the switch.
        this.saveSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> FirstTimeSettingFragment.this.saveEnabled = isChecked);
        return inflate;
    }

    @Override

    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        // MATCH_PARENT both ways, so the dialog fills the screen.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
    }
}
