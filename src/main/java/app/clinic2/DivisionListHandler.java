/*
 * Main-thread callback that runs after the HealthGuideFragment division list has been loaded. It
 * first closes the fragment's progress dialog. If no names were loaded, it shows a non-cancelable
 * alert whose confirm button goes back. Otherwise it fills the fragment's list and opens a
 * division detail fragment when a row is tapped. The name list, the id list and errorMessages[0]
 * are read only when the message arrives, so they must be filled before it is sent.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.adapter.ColoredListAdapter;
import tw.gov.jaltaza.onlineregapp.R;

/**
 * Holds the fragment and the three collections by reference; divisionNames and divisionIds are
 * read again in the click handler long after construction, so they must stay index-aligned.
 */
public final class DivisionListHandler implements Handler.Callback {
    public final HealthGuideFragment fragment;
    public final ArrayList divisionNames;
    public final String[] errorMessages;
    public final ArrayList divisionIds;

    public DivisionListHandler(HealthGuideFragment fragment, ArrayList divisionNames, String[] errorMessages, ArrayList divisionIds) {
        this.fragment = fragment;
        this.divisionNames = divisionNames;
        this.errorMessages = errorMessages;
        this.divisionIds = divisionIds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        HealthGuideFragment f = this.fragment;
        // progressDialog must already be shown and non-null, because both branches depend on it
        // being dismissed first.
        f.progressDialog.dismiss();
        ArrayList<String> divisionNameList = divisionNames;
        // An empty name list counts as a failed load, so errorMessages[0] is shown instead of a
        // list.
        if (divisionNameList.size() == 0) {
            Context context = f.requireContext();
            String message = errorMessages[0];
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The fragment may have lost its activity by the time the button is pressed.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            };
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // The back-press listener is wrapped in ConfirmClickListener; with
            // setCancelable(false), this button is the only way to leave the alert.
            alertDialogBuilder.setMessage(message).setPositiveButton(R.string.confirm, new ConfirmClickListener(listener)).setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            f.listView.setAdapter(new ColoredListAdapter(f.requireContext(), divisionNameList));
            f.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes both lists, so divisionIds and divisionNames
                    // must have the same order and length, and their elements must be Strings or
                    // the cast throws.
                    String divisionId = (String) divisionIds.get(position);
                    String divisionName = (String) divisionNames.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("divisionidId", divisionId);
                    bundle.putString("divisionName", divisionName);
                    Fragment guideFragment = new HealthGuideDivisionFragment();
                    guideFragment.setArguments(bundle);
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    // The detail fragment is added on top instead of replacing the list, and the
                    // transaction is put on the back stack under "healthGuide", so back removes it
                    // and shows the list again.
                    FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("healthGuide");
                    transaction.add(R.id.frameLayoutMain, guideFragment, null);
                    transaction.commit();
                }
            });
        }
        // Returning true marks the message as handled.
        return true;
    }
}
