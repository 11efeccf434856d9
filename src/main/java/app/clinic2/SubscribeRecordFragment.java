/*
 * Screen that lists past push messages for the subscription last saved in preferences. With no
 * saved card number it shows a non-cancelable prompt whose button navigates back. Otherwise it
 * shows a loading dialog and starts a PushLogFetcher thread, whose reply reaches a PushListHandler
 * through a shared one-slot array along with three empty lists. A separate PushLogTask posts a
 * push-time record for one message and then opens that message's url, and onPause cancels the task
 * if one is set.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.net.JsonBuilder;
import app.clinic.SubscribeRecordPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public class SubscribeRecordFragment extends Fragment {

    /**
     * Set here while the fetcher runs and replaced by PushLogTask.onPreExecute, so each dismiss
     * closes only the dialog currently referenced.
     */
    public ProgressDialog progressDialog;
    public ListView listView;
    public PushLogTask pushLogTask;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_subscribe_news_record, container, false);

        ((TextView) rootView.findViewById(R.id.txvHeaderTitle)).setText(R.string.subscribeMessageRecord);
        ((Button) rootView.findViewById(R.id.btnBack)).setOnClickListener(this.backClickListener);
        this.listView = rootView.findViewById(R.id.listView);
        SubscribeRecordPrefs prefs = new SubscribeRecordPrefs(getActivity());
        prefs.loadRecord("subscribeNewsLastRecord");
        String cardNo = prefs.cardNo;
        // A null cardNo means no subscription record was loaded; idType and birthday are read only
        // when it is set.
        if (cardNo == null) {
            AlertDialog.Builder subscribeM_builder = new AlertDialog.Builder(getActivity());
            subscribeM_builder.setMessage("\u8acb\u5148\u8a02\u95b1\u63a8\u64ad").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    SubscribeRecordFragment.this.getActivity().onBackPressed();
                }
            }).setCancelable(false);
            subscribeM_builder.create().show();
        } else {
            String idType = prefs.idType;
            String birthday = prefs.birthday;
            progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.loading), true);
            ApiClient api = new ApiClient();
            // The handler takes these lists in the order msgList, dateList, urlList, which differs
            // from their declaration order here, so keep the argument order when editing.
            ArrayList dateList = new ArrayList();
            ArrayList msgList = new ArrayList();
            ArrayList urlList = new ArrayList();
            // One-slot arrays let the fetcher thread hand results to PushListHandler. pushLogReply is
            // shared by both, and the other two go only to the handler.
            String[] pushLogReply = new String[]{""};
            String[] pushLogStatus = new String[]{""};
            String[] pushLogMessage = new String[]{""};
            Handler handler = new Handler(new PushListHandler(
                    this,
                    pushLogReply,
                    pushLogStatus,
                    pushLogMessage,
                    msgList,
                    dateList,
                    urlList,
                    cardNo,
                    idType,
                    birthday));
            PushLogFetcher pushLogFetcher = new PushLogFetcher(this, pushLogReply, api, cardNo, idType, birthday, handler);
            pushLogFetcher.start();
        }
        return rootView;
    }

    /**
     * The id check means this listener does nothing when attached to any view other than btnBack.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (view.getId() == R.id.btnBack) {
                SubscribeRecordFragment.this.getActivity().onBackPressed();
            }
        }
    };

    /**
     * doInBackground ignores the server reply. It returns FALSE only when the task is already
     * cancelled on entry, and TRUE once the post call returns. Only TRUE leads onPostExecute to
     * open the url.
     */
    public final class PushLogTask extends AsyncTask {
        public final ApiClient api;
        public final String idNumber;
        public final String idType;
        public final String birthday;
        public final String pushTime;
        public final String url;

        public PushLogTask(String idNumber, String idType, String birthday, String pushTime, String url) {
            this.api = new ApiClient();
            this.idNumber = idNumber;
            this.idType = idType;
            this.birthday = birthday;
            this.pushTime = pushTime;
            this.url = url;
        }

        @Override
        public final Object doInBackground(Object[] voids) {
            if (isCancelled()) {
                return Boolean.FALSE;
            }
            // requireContext throws IllegalStateException if the fragment is no longer attached,
            // before any request is built.
            requireContext();
            String idNumber = this.idNumber;
            String idType = this.idType;
            String birthday = this.birthday;
            String pushTime = this.pushTime;
            ApiClient api = this.api;
            JSONObject json = JsonBuilder.create(api);

            try {
                json.put("idNumber", idNumber);
                json.put("idType", idType);
                json.put("birthday", birthday);
                json.put("pushTime", pushTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String urlStr = "https://push.clinic.example/PushPlatform/api/PushLog";

            ApiClient.postJson(ApiClient.openRequestConnection(urlStr, "POST", json.toString()), json);
            return Boolean.TRUE;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Boolean bool = (Boolean) obj;
            super.onPostExecute(bool);
            SubscribeRecordFragment fragment = SubscribeRecordFragment.this;
            fragment.progressDialog.dismiss();
            if (bool.booleanValue()) {
                String str = this.url;
                if (!str.startsWith("http")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("https://");
                    sb.append(str);
                    str = sb.toString();
                }
                // A string that still fails URLUtil's check becomes empty, so no view intent is
                // sent.
                if (!URLUtil.isValidUrl(str)) {
                    str = "";
                }
                if (!str.isEmpty()) {
                    try {
                        // Launch failures, such as no app handling the view intent, are ignored.
                        fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                    } catch (Exception unused) {
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            SubscribeRecordFragment fragment = SubscribeRecordFragment.this;
            fragment.progressDialog = ProgressDialog.show(fragment.requireContext(), "", fragment.getString(R.string.loading), true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only the PushLogTask is cancelled here; the PushLogFetcher thread started in
        // onCreateView keeps running.
        AsyncTask asyncTask = this.pushLogTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }
}
