/*
 * Asks for privacy consent in a full-screen, title-less dialog. The agree button starts disabled,
 * and the checkbox listener enables it, with its active background, only while the box is checked.
 * Agree stores isAgreePrivacy = true in the "setting" preferences, calls the host activity's
 * onAgreed and dismisses; not agree stores false and finishes the host activity. onAttach requires
 * the host to implement PrivacyDialogListener.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;

import tw.gov.jaltaza.onlineregapp.R;

public class PrivacyFragment extends DialogFragment {

    public Button agreeButton;
    /**
     * The "setting" preferences, set in onCreateView before either button can be clicked.
     */
    public SharedPreferences preferences;
    /**
     * The host activity, cast in onAttach; it is told when the user agrees.
     */
    public PrivacyDialogListener listener;

    public final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Checking enables the button with the active background; unchecking disables it with
            // the disabled background, so agree is clickable only while the box is checked.
            if (isChecked) {
                PrivacyFragment.this.agreeButton.setEnabled(true);
                PrivacyFragment.this.agreeButton.setBackgroundColor(Color.parseColor("#3090CE"));
                return;
            }
            PrivacyFragment.this.agreeButton.setEnabled(false);
            PrivacyFragment.this.agreeButton.setBackgroundColor(Color.parseColor("#B0DCDCDC"));
        }
    };

    public final View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btnAgree) {
                // apply updates the in-memory preferences at once, so the host already reads true
                // when onAgreed runs, even before the write reaches disk.
                PrivacyFragment.this.preferences.edit().putBoolean("isAgreePrivacy", true).apply();
                PrivacyFragment.this.listener.onAgreed();
                PrivacyFragment.this.dismiss();
            } else if (id == R.id.btnNotAgree) {
                PrivacyFragment.this.preferences.edit().putBoolean("isAgreePrivacy", false).apply();
                // Declining finishes the host activity, which also closes this dialog; the
                // listener is not called.
                PrivacyFragment.this.getActivity().finish();
            }
        }
    };

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_first_time_privacy_setting, viewGroup, false);
        Dialog dialog = getDialog();
        if (!(dialog == null || dialog.getWindow() == null)) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Requested before content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        this.preferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        ((Button) inflate.findViewById(R.id.btnNotAgree)).setOnClickListener(this.buttonListener);
        Button button = (Button) inflate.findViewById(R.id.btnAgree);
        this.agreeButton = button;
        button.setOnClickListener(this.buttonListener);
        // Disabled until the checkbox is checked; only checkListener enables it.
        this.agreeButton.setEnabled(false);
        ((CheckBox) inflate.findViewById(R.id.chkBoxAgree)).setOnCheckedChangeListener(this.checkListener);
        return inflate;
    }

    @Override

    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(attributes);
    }

    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (PrivacyDialogListener) context;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the host, so a host missing the interface fails as
            // soon as the dialog attaches.
            throw new ClassCastException(context.toString() + " must implement PrivacyDialogListener");
        }
    }

    public interface PrivacyDialogListener {
        void onAgreed();
    }
}
