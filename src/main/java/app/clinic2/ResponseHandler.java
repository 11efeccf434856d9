/*
 * Runs on the main thread and turns a reply left in `args[0]` by a worker into screen updates. For
 * the advertising screen it fills the notice text and may open an advertisement dialog. For the
 * two progress screens it looks up a chart number in the reply and either continues the query with
 * it or shows a message. Each branch first closes its fragment's loading dialog.
 */
package app.clinic2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog.AdvertisementFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One callback serves three fragments: mode picks the branch and the cast, so fragment must match
 * it or the cast throws; any mode other than 0 or 1 is treated as ProgressItemFragment.
 */
public final class ResponseHandler implements Handler.Callback {
    // 0 - AdvertisingFragment
    // 1 - MedicalProgressFragment
    // 2 - ProgressItemFragment
    public final int mode;
    /** 所屬的Fragment */
    public final Fragment fragment;
    /** 輸出結果 */
    public final String[] args;

    public ResponseHandler(final Fragment f, final String[] result, final int mode) {
        super();
        this.mode = mode;
        fragment = f;
        args = result;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (mode) {
            case 0 :
                final AdvertisingFragment banner = (AdvertisingFragment) fragment;
                // The loading dialog is closed only when `pendingAction` is the empty string.
                if (banner.pendingAction.equals("")) {
                    if (banner.loadingDialog != null) {
                        // 關閉轉圈圈頁面.
                        banner.loadingDialog.dismiss();
                    }
                }

                JSONObject adsReply;

                try {
                    // A parse failure skips the whole list, so neither notice nor ad is set, but
                    // the empty-notice check below still runs.
                    adsReply = new JSONObject(args[0]);

                    final JSONArray hintList = adsReply.getJSONArray("resultList");
                    for (int i = 0; i < hintList.length(); i++) {

                        final String type = hintList.getJSONObject(i).getString("type");
                        final String contents = hintList.getJSONObject(i).getString("contents");
                        final String imgUrl = hintList.getJSONObject(i).getString("imgUrl");

                        // Type "1" sets the notice text, and a later type "1" entry overwrites an
                        // earlier one; type "2" opens the ad; other types are ignored.
                        switch (type) {

                            case "1":
                                banner.noticeText.setText(contents);

                                break;

                            // 廣告
                            case "2":

                                // The dialog opens only while `adShown` is false. This code does
                                // not change the flag, so each type "2" entry in one reply passes
                                // this check.
                                if (!banner.adShown) {
                                    final AdvertisementFragment adDialog = new AdvertisementFragment();
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("imgUrl", imgUrl);
                                    adDialog.setArguments(bundle);
                                    // Request code 200 ties the dialog to the banner fragment as
                                    // its target.
                                    adDialog.setTargetFragment(banner, 200);
                                    adDialog.show(banner.requireActivity().getSupportFragmentManager(), "advertisementDialogFragment");
                                }

                                break;
                            default:
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.toString();
                }
                // An empty notice is taken out of accessibility and focus, so a screen reader
                // skips the blank text.
                if (banner.noticeText != null) {
                    if (TextUtils.isEmpty(banner.noticeText.getText())) {
                        banner.noticeText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        banner.noticeText.setFocusable(false);
                    }
                }
                break;
            case 1 :
                final MedicalProgressFragment progress = (MedicalProgressFragment) fragment;
                // 停止轉圈
                progress.myLoadingDialog.dismiss();
                /* 執行緒要更新主執行緒的畫面，一定要再執行緒內，使用 android.os.Handler */
                String message = "";
                // These start empty so the `finally` block can still decide when parsing stops
                // early; a status that was never set takes the message path.
                String isSuccess = "";
                String hidno = "";
                try {
                    final JSONObject jbject = new JSONObject(args[0]);
                    isSuccess = jbject.getString("isSuccess");
                    message = jbject.getString("message");
                    final JSONArray resultList = jbject.getJSONArray("resultList");
                    // With several entries only the last `hhisnum` is kept; `trim` makes a blank
                    // number empty, which counts as not found.
                    for (int i = 0; i < resultList.length(); i++) {
                        hidno = resultList.getJSONObject(i).getString("hhisnum")
                                .trim();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // 有結果再塞資料, 沒結果就直接跳出錯誤訊息
                    if (!TextUtils.isEmpty(isSuccess)
                            && isSuccess.equals("Y")) {
                        // A success reply without a number shows not-found. Otherwise `medIdNo` is
                        // set before `loadQueueByArp` runs, so that call sees the found number.
                        if (TextUtils.isEmpty(hidno)) {
                            progress.showErrorDialog("查無病歷號");
                        } else {
                            progress.medIdNo = hidno;
                            progress.loadQueueByArp();
                        }
                    } else {
                        // Also reached after a parse error, when `message` may still be empty.
                        progress.showErrorDialog(message);
                    }
                }

                break;
            default :
                final ProgressItemFragment stepsFragment = (ProgressItemFragment) fragment;
                // 停止轉圈
                stepsFragment.loadingDialog.dismiss();
                /* 執行緒要更新主執行緒的畫面，一定要再執行緒內，使用 android.os.Handler */

                String chartStatus = "";
                String chartMessage;
                String foundChartNumber = "";
                try {
                    final JSONObject jbject = new JSONObject(args[0]);
                    chartStatus = jbject.getString("isSuccess");
                    chartMessage = jbject.getString("message");
                    final JSONArray resultList = jbject.getJSONArray("resultList");
                    // As in mode 1, the last entry's trimmed `hhisnum` wins.
                    for (int i = 0; i < resultList.length(); i++) {
                        foundChartNumber = resultList.getJSONObject(i).getString(
                                "hhisnum").trim();
                    }

                    // As in mode 1, a failure answer shows the server message and a parse error the
                    // network notice.
                    if (chartStatus.equals("Y")) {

                        if (TextUtils.isEmpty(foundChartNumber)) {

                            stepsFragment.showMessage("查無病歷號");

                        } else {
                            // The found number goes straight to `queryByPatientNumber` instead of
                            // being stored on the fragment first.
                            stepsFragment.queryByPatientNumber(foundChartNumber);

                        }
                    } else {
                        stepsFragment.showMessage(chartMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stepsFragment.showMessage("網路連線異常，請稍後再試");
                }
                break;
        }
        // Returns true for every mode, marking the message handled.
        return true;
    }
}
