package app.clinic2;

import java.util.function.Function;

import app.clinic.ListItem;

/**
 * Maps a ListItem to its value field; any other argument type throws ClassCastException.
 */
public final class ValueExtractor implements Function {

    @Override
    public final Object apply(Object paramListItem) {
        return ((ListItem) paramListItem).value;
    }
}
