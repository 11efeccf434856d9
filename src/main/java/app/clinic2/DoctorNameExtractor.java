package app.clinic2;

import java.util.function.Function;

import app.clinic.ListItem;

/**
 * Maps a ListItem to its doctor's name; any other input throws ClassCastException.
 */
public final class DoctorNameExtractor
implements Function {
    @Override
    public final Object apply(Object object) {
        return ((ListItem) object).doctorName;
    }
}
