/*
 * Handler callback shared by two screens, where mode picks the branch and fixes how the untyped
 * payload and extra are cast. Mode 0 treats the fragment as AutoIncreaseFragment and both objects
 * as lists, binding the first to the adapter and both to the item click listener. Any other mode
 * treats the fragment as RegisterDetailFragment, payload as a one-slot reply array and extra as
 * its callbacks, and returns the fill-form message and url.
 */
package app.clinic2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.ColoredListAdapter;

public final class ResultMessageCallback implements Handler.Callback {

    public final Object payload;
    public final Object extra;

    public final Fragment fragment;
    /**
     * A fragment or objects of the wrong types for the chosen mode fail with a ClassCastException
     * once a message arrives.
     */
    public final int mode;

    public ResultMessageCallback(Fragment fragment, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payload = payload;
        this.extra = extra;
    }

    public final boolean handleMessage(Message msg) {
        switch (mode) {
            case 0:
                AutoIncreaseFragment autoIncreaseFragment = (AutoIncreaseFragment) this.fragment;
                ArrayList arrayList = (ArrayList) payload;
                ArrayList arrayList2 = (ArrayList) extra;

                autoIncreaseFragment.loadingDialog.dismiss();
                autoIncreaseFragment.resultList.setAdapter(new ColoredListAdapter(autoIncreaseFragment.requireContext(), arrayList));
                autoIncreaseFragment.resultList.setOnItemClickListener(new MenuItemClickListener(autoIncreaseFragment, arrayList, arrayList2));
                break;
            default:
                RegisterDetailFragment registerDetailFragment = (RegisterDetailFragment) this.fragment;
                String[] fillFormReply = (String[]) payload;

                RegisterDetailFragment.RegisterDetailCallbacks registerDetailCallbacks = (RegisterDetailFragment.RegisterDetailCallbacks) extra;
                registerDetailFragment.progressDialog.dismiss();
                String fillFormText = "";
                String url = "";
                try {
                    JSONArray resultArray = new JSONObject(fillFormReply[0]).getJSONArray("resultList");
                    fillFormText = resultArray.getJSONObject(0).getString("fillFormMsg").trim();
                    url = resultArray.getJSONObject(0).getString("url").trim();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so the callbacks get a result even on a parse error, with
                    // an empty string for any value not yet read. For example, an empty resultList
                    // makes getJSONObject(0) throw and yields two empty strings.
                    registerDetailCallbacks.onFillFormResult(new String[]{fillFormText, url});
                }
                break;
        }
        return true;
    }
}
