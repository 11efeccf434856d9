/*
 * Runs on the main thread after a worker has left a push-history reply in `response[0]`. It closes
 * the loading dialog and parses the reply. On `isSuccess` "Y", it appends each entry's message,
 * time and web link to three parallel lists behind a `NewsRecordAdapter` on the owner's list.
 * Tapping an entry that has a link starts a `PushLogTask` for it. A failure reply shows the server
 * message, and unreadable JSON shows a network notice.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.NewsRecordAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class PushListHandler implements Handler.Callback {
    /** 所屬的fragment */
    public final SubscribeRecordFragment owner;
    /** 輸出的結果 */
    public final String[] response;
    /**
     * One-slot holders shared with the caller, so the parsed status and message stay readable
     * after this returns.
     */
    public final String[] isSuccess;
    public final String[] message;
    /**
     * Parallel lists: index i of each describes one push entry. They are appended to, never
     * cleared, so a second reply adds to the first.
     */
    public final ArrayList pushMessages;
    public final ArrayList pushTimes;
    public final ArrayList webUrls;
    public final String patientId;
    public final String patientIdType;
    public final String hospitalCode;

    public PushListHandler(final SubscribeRecordFragment f, final String[] res, final String[] success,
              final String[] msg, final ArrayList msgs, final ArrayList times,
              final ArrayList urls, final String id, final String type, final String code) {
        super();
        owner = f;
        response = res;
        isSuccess = success;
        message = msg;
        pushMessages = msgs;
        pushTimes = times;
        webUrls = urls;
        patientId = id;
        patientIdType = type;
        hospitalCode = code;
    }

    @Override // Handler.Callback
    public final boolean handleMessage(final Message msg) {
        // Dismissed before parsing so the dialog closes on every path, including a parse error.
        owner.progressDialog.dismiss();
        try {
            final JSONObject jbject = new JSONObject(response[0]);
            isSuccess[0] = jbject.getString("isSuccess");
            message[0] = jbject.getString("message");
            if (isSuccess[0].equals("Y")) {
                final JSONArray pushList = jbject.getJSONArray("resultList");
                // Each field uses `getString`, so an entry missing any of the three keys throws.
                // The list view is then not set up, though earlier entries are already in the
                // lists.
                for (int i = 0; i < pushList.length(); i++) {
                    final String pushTime = pushList.getJSONObject(i).getString("pushTime");
                    final String pushMsg = pushList.getJSONObject(i).getString("pushMessage");
                    final String webUrl = pushList.getJSONObject(i).getString("webUrl");
                    pushMessages.add(pushMsg);
                    pushTimes.add(pushTime);
                    webUrls.add(webUrl);
                }
                final NewsRecordAdapter adapter = new NewsRecordAdapter(
                        owner.getActivity(), pushMessages, pushTimes, webUrls);
                owner.listView.setAdapter(adapter);
                owner.listView.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(
                                final AdapterView<?> parent, final View view,
                                final int position, final long id) {
                            /** 呼叫push Log Task */
                            if (!webUrls.get(position).equals("null")) {
                                // An entry whose link is the text "null" does nothing on tap.
                                // Otherwise a new task replaces the owner's `pushLogTask`,
                                // carrying the patient, hospital and that entry's time and link.
                                owner.pushLogTask = owner.new PushLogTask(
                                    patientId,
                                    patientIdType,
                                    hospitalCode,
                                    (String) pushTimes.get(position),
                                    (String) webUrls.get(position));
                                owner.pushLogTask.execute();
                            }
                        }
                });
            } else {
                final String result = message[0];
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
                builder.setMessage(result)
                        .setPositiveButton(R.string.confirm, new NoOpClickListener())
                        .setCancelable(false);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error, including an empty or unreadable response, lands on this fixed
            // network notice.
            new AlertDialog.Builder(owner.getActivity()).setMessage("網路連線異常，請稍後再試")
                    .setPositiveButton(R.string.confirm, new NoOpClickListener()).setCancelable(false).create().show();
        }
        // Returns true on every path, marking the message handled.
        return true;
    }
}
