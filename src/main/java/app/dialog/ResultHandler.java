/*
 * Completes background work for three screens on the thread that owns its Handler. The branch is
 * fixed by the what value given to the constructor, not by the incoming Message, and that value
 * also fixes the runtime types of fragment and data: 0 means an AdvertisementFragment with a
 * Bitmap array, 1 a HeadCancerPracticeFragment with a String array holding a JSON reply, and any
 * other value a NewsFragment with a String. Each branch first clears its loading indicator, then
 * updates the screen.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import app.clinic.ApiResponse;
import app.clinic.NewsListResponse;
import app.clinic2.HeadCancerPracticeFragment;
import app.clinic2.NewsContentFragment;
import app.clinic2.NewsFragment;
import app.clinic2.PracticeResultConfirmListener;

import org.json.JSONException;
import org.json.JSONObject;

import tw.gov.jaltaza.onlineregapp.R;

public final class ResultHandler implements Handler.Callback {
    public final Fragment fragment;
    public final Serializable data;
    public final int what;

    public ResultHandler(Fragment fragment, Serializable data, int what) {
        this.what = what;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // A what value that does not match the fragment type fails with ClassCastException at the
        // casts below.
        switch (this.what) {
            case 0:
                AdvertisementFragment adFragment = (AdvertisementFragment) this.fragment;
                Bitmap[] bitmaps = (Bitmap[]) this.data;
                adFragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
                adFragment.closeButton.setVisibility(Button.VISIBLE);
                // The close button appears even when the download failed and bitmaps[0] is null.
                adFragment.imageView.setImageBitmap(bitmaps[0]);
                return true;
            case 1:
                HeadCancerPracticeFragment practiceFragment = (HeadCancerPracticeFragment) this.fragment;
                String[] results = (String[]) this.data;
                practiceFragment.progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(results[0]);
                    String isSuccess = json.getString("isSuccess");
                    String resultMessage = json.getString("message");
                    // Only the exact string "Y" counts as success; the daily count is kept as a
                    // decimal string, so "3" becomes "4" and is shown at once.
                    if (isSuccess.equals("Y")) {
                        HeadCancerPracticeFragment practice = (HeadCancerPracticeFragment) this.fragment;
                        practice.exerciseNumToday = String.valueOf(Integer.parseInt(practice.exerciseNumToday) + 1);
                        practice.exerciseNumView.setText(practice.exerciseNumToday);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(practiceFragment.getActivity()).setMessage(resultMessage).setPositiveButton(R.string.confirm, new PracticeResultConfirmListener());
                        // The failure alert cannot be dismissed by the back key or an outside tap,
                        // only by its confirm button.
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing isSuccess or message key is only logged; the
                    // progress dialog is already gone.
                    e.printStackTrace();
                }

                return true;
            default:
                NewsFragment newsFragment = (NewsFragment) this.fragment;
                String result = (String) this.data;
                int defaultIndex = NewsFragment.DEFAULT_INDEX;
                Dialog dialog = newsFragment.progressDialog;
                // The news progress dialog may be absent or already closed, so it is dismissed
                // only while showing.
                if (dialog != null && dialog.isShowing()) {
                    newsFragment.progressDialog.dismiss();
                }
                ApiResponse apiResponse = newsFragment.searchResult;
                // Any non-success reply shows the server's message, or a fixed fallback text when
                // the message is missing or empty.
                if (apiResponse == null || TextUtils.isEmpty(apiResponse.getSuccess()) || !newsFragment.searchResult.getSuccess().equals("Y")) {
                    newsFragment.showMessage((newsFragment.searchResult == null || TextUtils.isEmpty(newsFragment.searchResult.getMessage())) ? "查無資料" : newsFragment.searchResult.getMessage());
                } else if (TextUtils.isEmpty(result)) {
                    newsFragment.loadData();
                } else {
                    Fragment newsContentFragment = new NewsContentFragment();
                    // A freshly built fragment normally has no arguments, so a new Bundle is made;
                    // it is attached only when the result list has an item, otherwise the detail
                    // opens without arguments.
                    Bundle arguments = newsContentFragment.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    if (newsFragment.searchResult.getResultList() != null && newsFragment.searchResult.getResultList().size() > 0) {
                        arguments.putString("newTitle", ((NewsListResponse.NewsItem) newsFragment.searchResult.getResultList().get(0)).getTitle());
                        arguments.putString("newDate", ((NewsListResponse.NewsItem) newsFragment.searchResult.getResultList().get(0)).getDate());
                        arguments.putString("newContent", ((NewsListResponse.NewsItem) newsFragment.searchResult.getResultList().get(0)).getContent());
                        arguments.putString("urlName", ((NewsListResponse.NewsItem) newsFragment.searchResult.getResultList().get(0)).getUrlName());
                        arguments.putString("url", ((NewsListResponse.NewsItem) newsFragment.searchResult.getResultList().get(0)).getUrl());
                        newsContentFragment.setArguments(arguments);
                    }
                    newsFragment.openSubFragment(newsContentFragment, newsFragment.titleName);
                }
                return true;
        }
    }
}
