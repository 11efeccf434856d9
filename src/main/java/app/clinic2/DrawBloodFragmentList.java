/*
 * Holds the two draw-blood screens: DrawBloodTimeFragment at index 0 and BloodSearchFragment at
 * index 1. Each is paired by index with the title list.
 */
package app.clinic2;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class DrawBloodFragmentList extends ArrayList<Fragment>
{
    public DrawBloodFragmentList() {
        super();
        this.add(new DrawBloodTimeFragment());
        this.add(new BloodSearchFragment());
    }
}
