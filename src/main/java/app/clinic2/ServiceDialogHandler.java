/*
 * Main-thread handler for the transplant check result. It first dismisses the login progress
 * dialog. A what value of 1 opens TransplantMenuFragment with the fragment's hisNumber, and any
 * other value shows a fixed-text alert.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.gov.jaltaza.onlineregapp.R;

public final class ServiceDialogHandler
implements Handler.Callback {
    public final LoginFragment owner;

    public ServiceDialogHandler(LoginFragment loginFragment) {
        this.owner = loginFragment;
    }

    @Override
    public final boolean handleMessage(Message message) {
        LoginFragment loginFragment = this.owner;
        // Dismissal comes first in every case, so the progress dialog must exist before any result
        // message arrives.
        loginFragment.progressDialog.dismiss();
        if (message.what == 1) {
            Fragment fragment = new TransplantMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putString("hisNumber", loginFragment.hisNumber);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = loginFragment.getActivity().getSupportFragmentManager();
            // The menu is added on top of the current content under the back stack name
            // hospitalService, so Back removes it and shows the fragment beneath again.
            FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("hospitalService");
            transaction.add(R.id.frameLayoutMain, fragment, null);
            transaction.commit();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(loginFragment.getActivity());
            builder.setMessage("\u67e5\u7121\u79fb\u690d\u5916\u79d1\u76f8\u95dc\u8cc7\u6599")
                    .setPositiveButton(R.string.confirm, new EmptyClickListener()).setCancelable(false);
            builder.create().show();
        }
        return true;
    }
}
