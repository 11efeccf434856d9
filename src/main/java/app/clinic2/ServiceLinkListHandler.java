/*
 * Turns a response held in requestJson[0] into LoginFragment's list of online services. It stores
 * the response's hisNumber on the fragment, copies each apList entry's url and description into
 * two parallel lists, and appends one fixed entry. It then reveals the list, logout controls and
 * subtitle, and binds ColoredListAdapter and OnlineServiceItemClickListener to those lists.
 * Finally, the adapter left on the list decides whether the progress dialog is dismissed or a
 * fixed message dialog is shown.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

public final class ServiceLinkListHandler implements Handler.Callback {
    public final LoginFragment fragment;
    /**
     * A one-element array that the worker and this handler share as a holder for the response
     * text.
     */
    public final String[] requestJson;
    /**
     * serviceURL and serviceName are parallel: position i in both refers to one service, which the
     * click listener relies on.
     */
    public final ArrayList serviceURL;
    public final ArrayList serviceName;

    public ServiceLinkListHandler(LoginFragment fragment, String[] requestJson, ArrayList serviceURL, ArrayList serviceName) {
        this.fragment = fragment;
        this.requestJson = requestJson;
        this.serviceURL = serviceURL;
        this.serviceName = serviceName;
    }

    @Override
    public final boolean handleMessage(Message message) {
        LoginFragment fragment = this.fragment;
        String[] requestJson = this.requestJson;
        ArrayList serviceURL = this.serviceURL;
        ArrayList serviceName = this.serviceName;

        try {
            JSONObject response = new JSONObject(requestJson[0]);
            fragment.hisNumber = response.getString("hisNumber");
            JSONArray apList = response.getJSONArray("apList");

            for (int i = 0; i < apList.length(); ++i) {
                String url = apList.getJSONObject(i).getString("url");
                String description = apList.getJSONObject(i).getString("description");
                serviceURL.add(url);
                serviceName.add(description);
            }

            // The extra entry has an empty URL and takes its name from a string resource, so on
            // success the list always holds at least one row.
            serviceURL.add("");
            serviceName.add(fragment.getString(R.string.serviceTransplantSurgery));
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.logoutButton.setVisibility(View.VISIBLE);
            fragment.logoutImage.setVisibility(View.VISIBLE);
            fragment.subtitleView.setVisibility(View.VISIBLE);
            ColoredListAdapter adapter = new ColoredListAdapter(fragment.getActivity(), serviceName);
            fragment.listView.setAdapter(adapter);
            fragment.listView.setOnItemClickListener(new OnlineServiceItemClickListener(fragment, serviceName, serviceURL));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Checked in finally so it also runs after a JSONException; the adapter seen here may
            // be one set by an earlier call when this one failed.
            if (fragment.listView.getAdapter() != null && fragment.listView.getAdapter().getCount() > 0) {
                fragment.progressDialog.dismiss();
            }

            // An empty response makes the JSONObject constructor throw, so this branch is reached
            // through the catch. The dialog cannot be cancelled, and its only button goes to
            // LogoutDialogListener.
            if (TextUtils.isEmpty(requestJson[0]) || fragment.listView.getAdapter() == null || fragment.listView.getAdapter().getCount() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setMessage("查無資料").setPositiveButton(R.string.confirm, new LogoutDialogListener(fragment)).setCancelable(false);
                builder.create().show();
            }
        }

        return true;
    }
}
