/*
 * A raw Function over Object, usable where an untyped mapper is expected; it returns dateStr as
 * stored, including null.
 */
package app.clinic2;

import java.util.function.Function;

import app.clinic.ListItem;

/**
 * Maps a ListItem to its date (yyyy-MM-dd); any other argument type throws ClassCastException.
 */
public final class ListItemDateExtractor implements Function {

    @Override
    public final Object apply(Object paramListItem) {
        return ((ListItem) paramListItem).dateStr;
    }
}
