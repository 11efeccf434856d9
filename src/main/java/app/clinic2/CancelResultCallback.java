/*
 * Handles the reply to a registration cancellation on the handler's thread. It dismisses the
 * detail fragment's progress dialog, parses the JSON a worker left in slot 0 of the shared array,
 * and branches on retCode. On Y it removes the locally stored registration and its alarm, but only
 * when the fragment came from a detail query. It then shows a non-cancelable success dialog whose
 * confirm button reopens the query screen with the same hidno, birth date and ID type. Otherwise
 * it shows the server's xrsmesg text in a plain dialog.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.RegisterAlarms;
import app.security.PrefsStore;
import app.clinic.RegistrationPrefs;
import tw.gov.jaltaza.onlineregapp.R;

public final class CancelResultCallback implements Handler.Callback {

    public final RegisterDetailFragment fragment;
    /**
     * One-element array whose slot 0 must hold the reply JSON before the message is sent, because
     * handleMessage reads it directly.
     */
    public final String[] resultHolder;

    public CancelResultCallback(RegisterDetailFragment registerDetailFragment, String[] resultSlot) {
        this.fragment = registerDetailFragment;
        this.resultHolder = resultSlot;
    }

    public final boolean handleMessage(Message message) {
        RegisterDetailFragment fragment = this.fragment;
        fragment.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(this.resultHolder[0]);
            // Any retCode other than Y, including an empty one, takes the failure branch. A
            // missing retCode or an unparsable reply throws instead, and the run ends with no
            // dialog.
            if (jsonObject.getString("retCode").equals("Y")) {
                if (fragment.hasQueryDetail) {
                    RegistrationPrefs registrationPrefs = new RegistrationPrefs(fragment.getActivity());
                    PrefsStore regStore = (PrefsStore) registrationPrefs.getPrefs();
                    // The same registrationKey serves as the preference key and as the alarm id,
                    // so this entry and its scheduled alarm are removed together.
                    regStore.edit().remove(fragment.registrationKey).apply();
                    RegisterAlarms.cancelAlarm(fragment.getActivity(), fragment.registrationKey);
                }

                AlertDialog.Builder successBuilder = new AlertDialog.Builder(fragment.getActivity());

                successBuilder.setTitle("\u639b\u865f\u53d6\u6d88\u6210\u529f").setMessage("\u78ba\u8a8d\u5f8c\u5c07\u4f9d\u4e0a\u6b21\u689d\u4ef6\u91cd\u65b0\u67e5\u8a62").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        RegisterDetailFragment detailFragment = CancelResultCallback.this.fragment;
                        Bundle bundle = new Bundle();
                        bundle.putString("hidno", detailFragment.hidNo);
                        bundle.putString("dateOfBirth", detailFragment.dateOfBirth);
                        bundle.putString("idType", detailFragment.idType);
                        Fragment queryFragment = new RegisterQueryFragment();
                        queryFragment.setArguments(bundle);
                        androidx.fragment.app.FragmentManager fragmentManager = detailFragment.requireActivity().getSupportFragmentManager();
                        // Popping the registerQuery entry inclusively first removes any earlier
                        // query screen. Re-adding under the same back-stack name then leaves one
                        // query entry instead of a growing stack.
                        fragmentManager.popBackStack("registerQuery", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("registerQuery");
                        transaction.add(R.id.frameLayoutMain, queryFragment, null);
                        transaction.commit();
                    }
                }).setCancelable(false);
                AlertDialog successDialog = successBuilder.create();
                successDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public final void onShow(DialogInterface dialogInterface) {
                        try {
                            // The platform's alertTitle view is looked up by name so the title can
                            // take focus. Any failure here is swallowed, so the dialog still
                            // shows.
                            int identifier = CancelResultCallback.this.fragment.getActivity().getResources().getIdentifier("alertTitle", "id", "android");
                            View titleView = successDialog.findViewById(identifier);
                            if (titleView != null) {
                                titleView.setFocusable(true);
                                titleView.setFocusableInTouchMode(true);
                                titleView.requestFocus();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
                successDialog.show();
            } else {
                String xrsmesg = jsonObject.getString("xrsmesg");

                AlertDialog.Builder failBuilder = new AlertDialog.Builder(fragment.getActivity());
                failBuilder.setMessage(xrsmesg).setPositiveButton(R.string.confirm, new EmptyClickListener()).setCancelable(false);
                failBuilder.create().show();
            }
        } catch (JSONException e) {
            e.toString();
        }
        return true;
    }
}
