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
    
    public ItemComparator(ClinicListFragment scheduleFragment)
    {
        fragment = scheduleFragment;
    }

    @Override
    public final int compare(Object firstItem, Object secondItem)
    {
        String firstSession = ((ListItem)firstItem).ampm;
        return ClinicListFragment.toSessionIndex(fragment, firstSession) - ClinicListFragment.toSessionIndex(fragment, ((ListItem)secondItem).ampm);
    }
}
