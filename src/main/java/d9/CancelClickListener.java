package d9;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import app.clinic2.HeadCancerDetailFragment;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Dialog buttons of the app merged under one class; kind picks the branch. Kind 1: the decline
 * button of the swallowing-rehab invitation asks why the patient declines and hands the answer to
 * the rehab screen as its reason result (request code reasonRequestCode, extra "reason").
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public CancelClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind != 1) {
            return;
        }
        HeadCancerDetailFragment fragment = (HeadCancerDetailFragment) owner;
        EditText reasonInput = new EditText(fragment.requireContext());
        reasonInput.setHint("不參與的原因");
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage("請告訴我們您不參與吞嚥復健服務的原因")
                .setView(reasonInput)
                .setPositiveButton(R.string.confirm, (reasonDialog, button) -> {
                    Intent data = new Intent();
                    data.putExtra("reason", reasonInput.getText().toString().trim());
                    fragment.onActivityResult(fragment.reasonRequestCode, Activity.RESULT_OK, data);
                })
                .setCancelable(false)
                .show();
    }
}
