package app.clinic2;

import app.clinic.ListItem;

import java.util.Comparator;

/**
 * Sorts list items in ascending order of the session index of their period (ampm).
 */
public final class ItemComparator
    implements Comparator
{
    public final ClinicListFragment fragment;
    
    public ItemComparator(ClinicListFragment ClinicListFragment)
    {
        fragment = ClinicListFragment;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        String s = ((ListItem)obj).ampm;
        return ClinicListFragment.toSessionIndex(fragment, s) - ClinicListFragment.toSessionIndex(fragment, ((ListItem)obj1).ampm);
    }
}
