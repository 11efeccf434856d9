/*
 * Receives the department loader's closing message on the handler's thread, closes the progress
 * dialog and then either lists the department names or shows a dialog. When deptNames has entries,
 * tapping one replaces the current screen with a department progress screen that gets the name as
 * "deptName". When the list is empty, result[0] becomes the dialog text if it holds any, and a
 * no-data notice otherwise.
 */
package app.clinic2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.adapter.ColoredListAdapter;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class DepartmentHandler extends Handler {
    public final ClinicDepartmentFragment fragment;
    public final ArrayList deptNames;
    /**
     * One-slot array; slot 0 is used as the dialog text when no names came back.
     */
    public final String[] result;

    public DepartmentHandler(ClinicDepartmentFragment fragment, ArrayList deptNames, String[] result) {
        super();
        this.fragment = fragment;
        this.deptNames = deptNames;
        this.result = result;
    }

    @Override
    public final void handleMessage(Message msg) {
        ClinicDepartmentFragment fragment = this.fragment;
        ArrayList deptNames = this.deptNames;
        String[] result = this.result;
        fragment.progressDialog.dismiss();
        if (deptNames.size() > 0) {
            Context context = fragment.requireContext();
            ColoredListAdapter adapter = new ColoredListAdapter(context, deptNames);
            fragment.clinicProgressListView.setAdapter(adapter);
            fragment.clinicProgressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override // android.widget.AdapterView.OnItemClickListener
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Fragment listScreen;
                    listScreen = DepartmentHandler.this.fragment;
                    ArrayList arrayList = DepartmentHandler.this.deptNames;
                    String deptName = (String) arrayList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("deptName", deptName);
                    DeptProgressFragment deptProgressFragment = new DeptProgressFragment();
                    deptProgressFragment.setArguments(bundle);
                    androidx.fragment.app.FragmentManager manager = listScreen.getActivity().getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                    transaction.addToBackStack("clinicDepartment");
                    // replace removes the department list's view, and back brings it back through
                    // the "clinicDepartment" back stack entry.
                    transaction.replace(R.id.frameLayoutMain, deptProgressFragment, null);
                    transaction.commit();
                }
            });
            // Returning here keeps the dialog below for the empty case only.
            return;
        }
        // Example: with an empty list and result[0] null or "", the no-data notice is shown; with
        // any other text, that text is shown.
        String message = !TextUtils.isEmpty(result[0]) ? result[0] : "無資料";
        ClinicDepartmentFragment.showConfirmDialog(fragment, message, false);
    }
}
