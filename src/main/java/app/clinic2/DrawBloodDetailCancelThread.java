/*
 * Sends a blood-draw cancel request off the main thread for a DrawBloodDetailFragment. By
 * recordIdType, it first puts the record's number into cancelHisNumber or cancelIdNo, writing
 * those fragment fields from this worker thread. It then calls ApiClient.cancelDrawBlood with
 * those numbers and the record's birthday, date id and time id. The handler behind resultHandler
 * reads the shared arrays once message 0 arrives.
 */
package app.clinic2;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.util.AppUtils;

/**
 * Worker that cancels a blood draw for the fragment. It writes the message and the success flag
 * into one-element arrays, then always sends message 0.
 */
public final class DrawBloodDetailCancelThread extends Thread {
    public final DrawBloodDetailFragment fragment;
    public final ApiClient apiClient;
    public final String[] messageOut;
    public final String[] successOut;
    public final Handler resultHandler;

    public DrawBloodDetailCancelThread(
            DrawBloodDetailFragment fragment,
            ApiClient apiClient,
            String[] messageOut,
            String[] successOut,
            Handler resultHandler
    ) {
        this.fragment = fragment;
        this.apiClient = apiClient;
        this.messageOut = messageOut;
        this.successOut = successOut;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        // 依類別設定查詢參數，其他類別沿用原值
        switch (this.fragment.recordIdType) {
            case "1":
            case "3":
            case "4":
                this.fragment.cancelHisNumber = "";
                this.fragment.cancelIdNo = this.fragment.recordIdNo;
                break;
            case "2":
                this.fragment.cancelHisNumber = this.fragment.recordIdNo;
                this.fragment.cancelIdNo = "";
                break;
            default:
                break;
        }
        // requireContext is called three times and throws IllegalStateException if the fragment
        // detaches while the thread runs.
        String result = this.apiClient.cancelDrawBlood(
                this.fragment.requireContext(),
                AppUtils.getHospitalId(this.fragment.requireContext()),
                AppUtils.getApToken(this.fragment.requireContext()),
                this.fragment.cancelHisNumber,
                this.fragment.cancelIdNo,
                this.fragment.recordBirthday,
                this.fragment.recordDateId,
                this.fragment.recordTimeId
        );

        try {
            JSONObject reply = new JSONObject(result);
            // If message is missing, isSuccess is not read. If parsing fails, both outputs keep
            // their earlier values, so the handler must check successOut and not rely on the
            // message code.
            this.messageOut[0] = reply.getString("message");
            this.successOut[0] = reply.getString("isSuccess");
        } catch (JSONException ex) {
            ex.toString();
        }
        // Sent after the try block, so the handler is notified after both a parsed reply and a
        // JSONException.
        resultHandler.sendEmptyMessage(0);
    }
}
