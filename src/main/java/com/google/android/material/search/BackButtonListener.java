package com.google.android.material.search;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Click listeners of the app merged under one class (not Material code); kind picks the branch
 * and the owner it acts on.
 */
public final class BackButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public BackButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // AutoIncreaseFragment's Back button: back to the screen it was opened from.
                ((Fragment) owner).requireActivity().onBackPressed();
                break;
            case 3:
                // HeadCancerDetailFragment's Back button: back to the online-service list.
                ((Fragment) owner).requireActivity().onBackPressed();
                break;
            case 4:
                // RegisterFragment's Back button: back to the registration menu.
                ((Fragment) owner).requireActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
