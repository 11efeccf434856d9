/*
 * Pairs a ClinicListFragment with its list of items so both travel as one object. The fields are
 * final, but the ArrayList is the caller's own instance and stays mutable.
 */
package app.clinic2;

import java.util.ArrayList;

import app.clinic.ListItem;

/**
 * The clinic list screen and the sessions a schedule load shows (ClinicListFragment.loadSchedule):
 * ClinicScheduleCallback builds the list from them, ReservationClickListener answers a tap outside
 * the registration hours.
 */
public final class ReservationHolder {
    public final ClinicListFragment host;
    public final ArrayList<ListItem> items;

    public ReservationHolder(ClinicListFragment host, ArrayList<ListItem> items) {
        this.host = host;
        this.items = items;
    }
}
