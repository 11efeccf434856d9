/*
 * Six page fragments, created once per list. QueueProgressFragment opens the entry at the tapped
 * row's index.
 */
package app.clinic2;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class ProgressFragmentList extends ArrayList<Fragment> {
    public ProgressFragmentList() {
        add(new ClinicDepartmentFragment());
        add(new PatientListFragment());
        add(new DrawBloodPlaceFragment());
        add(new XrayListFragment());
        add(new SurgeryProgressFragment());
        add(new CounterPlaceListFragment());
    }
}
