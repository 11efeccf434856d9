package app.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.clinic2.Listener;

/**
 * The listeners of a clinic list screen: ClinicListFragment registers one while its schedule
 * loads and removes it once the schedule is shown.
 */
public final class ClinicRepository {
    public final Context context;
    public final List<Listener> listeners = new ArrayList<>();

    public ClinicRepository(Context context) {
        this.context = context;
    }

    /** Starts with no listener. */
    public void init() {
        listeners.clear();
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
