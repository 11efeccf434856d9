/*
 * Handles taps on a family member list built from four parallel lists that share the row index.
 * For rows whose type is 1 or 2, it opens TodayProgressFragment with that member's name, id, type
 * and birthday. For any other type, it shows a confirm dialog through ClinicDepartmentFragment
 * instead.
 */
package app.clinic2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import tw.gov.jaltaza.onlineregapp.R;

public final class FamilyQueryItemClickListener implements AdapterView.OnItemClickListener {
    public final ClinicDepartmentFragment fragment;
    /**
     * Raw lists indexed by row position. Each element is cast to String, so a list that is shorter
     * than the adapter, or holds another type, throws on tap.
     */
    public final ArrayList types;
    public final ArrayList names;
    public final ArrayList ids;
    public final ArrayList birthdays;

    public FamilyQueryItemClickListener(ClinicDepartmentFragment fragment, ArrayList types, ArrayList names, ArrayList ids, ArrayList birthdays) {
        this.fragment = fragment;
        this.types = types;
        this.names = names;
        this.ids = ids;
        this.birthdays = birthdays;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Only types "1" and "2" may query; for example, a row of type "3" gets the dialog.
        if (((String) this.types.get(i)).equals("2") || ((String) this.types.get(i)).equals("1")) {
            openTodayProgress((String) this.names.get(i), (String) this.ids.get(i), (String) this.types.get(i), (String) this.birthdays.get(i));
        } else {
            ClinicDepartmentFragment.showConfirmDialog(this.fragment, "目前只開放身分證字號和病歷號碼查詢掛號資料", true);
        }
    }

    private void openTodayProgress(String patientName, String hidno, String idType, String dateOfBirth) {
        Bundle bundle = new Bundle();
        bundle.putString("patientName", patientName);
        bundle.putString("hidno", hidno);
        bundle.putString("idType", idType);
        bundle.putString("dateOfBirth", dateOfBirth);
        Fragment todayProgressFragment = new TodayProgressFragment();
        todayProgressFragment.setArguments(bundle);
        FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
        // The transaction adds rather than replaces, so the list stays underneath, and the named
        // back-stack entry lets a back press return to it.
        FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("familyQueryRegister");
        transaction.add(R.id.frameLayoutMain, todayProgressFragment, null);
        transaction.commit();
    }
}
