/*
 * Runs on the handler's thread after a submit request finishes, reading the reply held in the
 * first slot of a shared array. It closes the fragment's progress dialog first. On isSuccess "Y"
 * it returns to login or goes back, as backCheck says. Any other status shows the server's message
 * in an alert the user must confirm.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import tw.gov.jaltaza.onlineregapp.R;

public final class ResponseMessageHandler implements Handler.Callback {
    public final HeadCancerDetailFragment fragment;
    /**
     * Only index 0 is read. It is expected to hold a JSON object with isSuccess and message.
     */
    public final String[] response;
    public final boolean backCheck;

    public ResponseMessageHandler(HeadCancerDetailFragment rehabFragment, String[] response, boolean backCheck) {
        this.fragment = rehabFragment;
        this.response = response;
        this.backCheck = backCheck;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Dismissed before parsing, so the dialog closes even when the reply can't be parsed.
        this.fragment.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(this.response[0]);
            String participateStatus = jsonObject.getString("isSuccess");
            String participateMessage = jsonObject.getString("message");
            // Any status other than exactly "Y" counts as failure.
            if (participateStatus.equals("Y")) {
                if (this.backCheck) {
                    this.fragment.backToLogin();
                    return true;
                }
                this.fragment.getActivity().onBackPressed();
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setMessage(participateMessage).setPositiveButton(R.string.confirm, new RehabMessageConfirmListener()).setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }
}
