/*
 * One callback is shared by three fragments, chosen by kind, and the payload holds what the
 * background work produced. Kind 0 takes the first string of a LoginFragment result array and
 * starts a ServerInfoThread, whose reply goes to a new ServiceLinkListHandler. Kind 1 treats the
 * payload as a measurement item code: it either reloads the records form or opens a chart of that
 * item's history, depending on message.what. Every other kind parses a HidcardFragment server
 * reply and shows its msg text.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;

import app.clinic.LabResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportHandler implements Handler.Callback {
    public final int kind;
    public final Fragment fragment;
    public final Serializable payload;

    public ReportHandler(Fragment fragment, Serializable payload, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public boolean handleMessage(Message message) {
        int index;
        switch (kind) {
            case 0: {
                LoginFragment loginFragment = (LoginFragment) this.fragment;
                String result = ((String[]) this.payload)[0];
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> extras = new ArrayList<>();
                String[] serverResult = new String[]{""};
                // The new handler and the thread share fresh lists and a one-element result array.
                // The handler is bound to the looper of the thread running this callback.
                Handler handler = new Handler(new ServiceLinkListHandler(loginFragment, serverResult, items, extras));
                new ServerInfoThread(result, serverResult, handler).start();
                break;
            }
            case 1: {
                MeasurementFragment measurementFragment = (MeasurementFragment) this.fragment;
                String key = (String) this.payload;
                if (measurementFragment.progressDialog != null && measurementFragment.progressDialog.isShowing()) {
                    measurementFragment.progressDialog.dismiss();
                }
                // With no loaded results a no-data message is shown and handling stops, before
                // message.what is looked at.
                if (measurementFragment.measurementData == null || measurementFragment.measurementData.getResultList() == null || measurementFragment.measurementData.getResultList().size() == 0) {
                    measurementFragment.showMessage("查無資料");
                    return true;
                }
                // A what of 0 rebuilds the records form, and any other value charts the item whose
                // code equals key.
                if (message.what == 0) {
                    measurementFragment.loadRecords();
                    return true;
                }
                // Only the first item whose code matches key is used, since every path through the
                // loop body ends with a break.
                for (LabResultResponse.LabItem labItem : measurementFragment.measurementData.getResultList()) {
                    if (!labItem.getItemCode().equals(key)) continue;
                    if (labItem.getHistoryList() == null || labItem.getHistoryList().size() == 0) {
                        measurementFragment.showMessage("查無資料");
                        break;
                    }
                    int value = labItem.getHistoryList().size();
                    // The three arrays run in parallel. For example, three history entries give
                    // three values, their three dates, and the item's unit repeated three times.
                    float[] trays = new float[value];
                    String[] items = new String[labItem.getHistoryList().size()];
                    String[] units = new String[labItem.getHistoryList().size()];
                    for (index = 0; index < labItem.getHistoryList().size(); ++index) {
                        trays[index] = labItem.getHistoryList().get(index).getValue();
                        items[index] = labItem.getHistoryList().get(index).getDataDate();
                        units[index] = labItem.getItemUnit();
                    }
                    if (value > 0) {
                        ChartFragment chartFragment = new ChartFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("itemCode", key);
                        bundle.putFloatArray("values", trays);
                        bundle.putStringArray("dates", items);
                        bundle.putStringArray("units", units);
                        chartFragment.setArguments(bundle);
                        // The chart opens under the measurement fragment's title.
                        measurementFragment.openSubFragment(chartFragment, measurementFragment.titleName);
                        break;
                    }
                    break;
                }
                break;
            }
            default: {
                HidcardFragment hidcardFragment = (HidcardFragment) this.fragment;
                String result = ((String[]) this.payload)[0];
                hidcardFragment.progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    String success = json.getString("isSuccess");
                    String text = json.getString("msg");
                    String string = "";
                    if (!TextUtils.isEmpty(text)) {
                        // The msg text may contain HTML, so it is converted to plain text in
                        // legacy mode before display.
                        Spanned mText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
                        string = mText.toString();
                    }
                    // The condition comes down to msg being non-empty: a non-empty message is
                    // shown whatever isSuccess says, and an empty one shows nothing.
                    if ((success.equals("Y") && !TextUtils.isEmpty(string)) || !TextUtils.isEmpty(string)) {
                        hidcardFragment.showMessage(string);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks isSuccess or msg, shows a fixed
                    // network-error message instead.
                    e.printStackTrace();
                    hidcardFragment.showMessage("網路連線異常，請稍後再試");
                }
                break;
            }
        }
        return true;
    }
}
