/*
 * Main-thread callback for the result of a news push subscription request made from
 * PushSubscriptionFragment. It closes the progress dialog and then reads result[0]. The literal
 * string "null" means success: it shows the success text, saves the entered ID number, ID type
 * code and birthday as JSON in SubscribeRecordPrefs, and creates the "serverPushNotify"
 * notification channel. Any other value is shown as the error, with a default message when it is
 * empty.
 */
package app.clinic2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.CardQueryRequest;
import app.clinic.SubscribeRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public final class PushNotifyHandler implements Handler.Callback {
    public final PushSubscriptionFragment owner;
    public final String[] result;

    public PushNotifyHandler(PushSubscriptionFragment owner, String[] result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        PushSubscriptionFragment f = owner;
        f.progressDialog.dismiss();
        String[] noticeReply = result;
        // result[0] must not be a null reference; the test compares against the four-letter text
        // "null".
        if (noticeReply[0].equals("null")) {
            PushSubscriptionFragment.showMessage(f, f.requireContext().getString(R.string.pushNotifYes));
            SubscribeRecordPrefs subscribePrefs = new SubscribeRecordPrefs(f.requireActivity());
            String idNumberText = f.idNumberInput.getText().toString();
            // The spinner position indexes idTypeCodes, so the spinner items and the codes must be
            // in the same order.
            String idTypeCode = f.idTypeCodes.get(f.idTypeSpinner.getSelectedItemPosition());
            String birthdayText = f.birthdayInput.getText().toString();
            JSONObject subscriptionJson = null;
            try {
                // CardQueryRequest is used as a JSONObject. A JSONException skips only the save;
                // the success message and the channel still happen.
                subscriptionJson = new CardQueryRequest(idNumberText, idTypeCode, birthdayText);
                SharedPreferences.Editor editor = subscribePrefs.getPrefs().edit();
                // Keeps only the latest ID number, ID type and birthday as JSON, overwriting any
                // earlier record.
                editor.putString("subscribeNewsLastRecord", subscriptionJson.toString());
                editor.apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NotificationManager mNotificationManager = null;
            CharSequence name = "醫院最新消息通知";
            String description = "提醒您醫院最新消息";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            mNotificationManager = (NotificationManager) f.requireActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id, name and description are fixed, so creating it again on a later
            // success keeps a single channel.
            NotificationChannel mChannel = new NotificationChannel("serverPushNotify", name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            // An empty reply falls back to the pushNotifNo string; any non-empty text other than
            // "null" is shown as it is.
            String errorMessage = !TextUtils.isEmpty(noticeReply[0]) ? noticeReply[0] : f.requireContext().getString(R.string.pushNotifNo);
            PushSubscriptionFragment.showMessage(f, errorMessage);
        }
        return true;
    }
}
