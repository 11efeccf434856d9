package com.google.android.material.textfield;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.activity.MainActivity;

/**
 * Click listener merged under one class. Kind 1: a hospital row of ChooseHospitalActivity stores
 * that hospital's id where the app reads it ("Hospitaldata"/"HospitalID") and opens MainActivity.
 * Kind 3: WebRegisterFragment's back button returns to the previous page.
 */
public final class HospitalRowOrBackListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public HospitalRowOrBackListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            ((Fragment) owner).getParentFragmentManager().popBackStack();
            return;
        }
        Activity activity = (Activity) owner;
        String hospitalId;
        int id = view.getId();
        if (id == R.id.lynVGHKSTINAN) {
            hospitalId = "TINAN";
        } else if (id == R.id.lynVGHKSkmuh) {
            hospitalId = "kmuh";
        } else {
            hospitalId = "JALTAZA";
        }
        activity.getSharedPreferences("Hospitaldata", Activity.MODE_PRIVATE).edit().putString("HospitalID", hospitalId).apply();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
