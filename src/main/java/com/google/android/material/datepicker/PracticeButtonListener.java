package com.google.android.material.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic2.HeadCancerPracticeFragment;
import app.dialog.ResultHandler;
import app.net.HttpHelper;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Click listeners of the app merged under one class (not Material code); kind picks the branch.
 * Kind 5: the practice screen's buttons. Back leaves the screen; finish reports the practice (from
 * startTime until now) to the push platform, whose reply ResultHandler kind 1 counts, and asks
 * whether to practise again (the screen's result of requestCode with extra "dialogListener").
 */
public final class PracticeButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public PracticeButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind != 5) {
            return;
        }
        HeadCancerPracticeFragment fragment = (HeadCancerPracticeFragment) owner;
        if (view.getId() == R.id.btnBack) {
            fragment.requireActivity().onBackPressed();
            return;
        }
        if (view.getId() != R.id.btnFinish) {
            return;
        }
        fragment.progressDialog = ProgressDialog.show(fragment.requireContext(), "", fragment.getString(R.string.loading), true);
        final String[] result = {""};
        final Handler handler = new Handler(new ResultHandler(fragment, result, 1));
        final JSONObject json = new JSONObject();
        try {
            json.put("medicalNumber", fragment.medicalNumber);
            json.put("serial", fragment.serial);
            json.put("startTime", fragment.startTime);
            json.put("endTime", fragment.formatNow());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(() -> {
            HttpHelper api = new HttpHelper();
            result[0] = HttpHelper.postJson(api.openConnection(api.baseUrl + "api/SwalRehaPractice", "POST", json.toString()), json);
            handler.sendEmptyMessage(0);
        }).start();
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage("完成練習！")
                .setPositiveButton("再練一次", (dialog, which) -> deliver(fragment, "onTryAgainClick"))
                .setNegativeButton("完成", (dialog, which) -> deliver(fragment, "onGoodJobClick"))
                .setCancelable(false)
                .show();
    }

    private static void deliver(HeadCancerPracticeFragment fragment, String action) {
        Intent data = new Intent();
        data.putExtra("dialogListener", action);
        fragment.onActivityResult(fragment.requestCode, Activity.RESULT_OK, data);
    }
}
