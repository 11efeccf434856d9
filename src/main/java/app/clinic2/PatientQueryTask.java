/*
 * Performs the patient lookup for MedicalProgressFragment on whatever thread runs it, passing only
 * the context and key to ApiClient.queryPatient. The owner must be attached while it runs, since
 * requireContext is called three times before the query.
 */
package app.clinic2;

import android.content.Context;
import android.os.Handler;

import app.api.ApiClient;
import app.util.AppUtils;

/**
 * Stores the patient query result in resultHolder[0], then signals the handler with what = 0.
 */
public final class PatientQueryTask implements Runnable {
    public final MedicalProgressFragment owner;
    public final String[] resultHolder;
    public final ApiClient api;
    public final String key;
    public final Handler handler;

    /**
     * resultHolder is written at index 0, so it needs a length of at least one.
     */
    public PatientQueryTask(MedicalProgressFragment owner, String[] resultHolder, ApiClient api, String key, Handler handler) {
        this.owner = owner;
        this.resultHolder = resultHolder;
        this.api = api;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public void run() {
        MedicalProgressFragment owner = this.owner;
        Context context = owner.requireContext();
        AppUtils.getHospitalId(owner.requireContext());
        AppUtils.getApToken(owner.requireContext());

        String result = ApiClient.queryPatient(context, key);

        // The result is written before the message is sent, so the handler always sees it.
        this.resultHolder[0] = result;
        this.handler.sendEmptyMessage(0);
    }
}
