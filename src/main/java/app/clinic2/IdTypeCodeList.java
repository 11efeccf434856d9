/*
 * A fixed list of four codes built in the constructor. Callers index it by spinner position, so a
 * position outside 0..3 throws.
 */
package app.clinic2;

import java.util.ArrayList;

/**
 * The ID type code of each spinner position: position p holds code p + 1 ("1" ID card, "2" chart
 * number, "3" residence permit, "4" passport).
 */
public final class IdTypeCodeList extends ArrayList<String> {

    public IdTypeCodeList() {
        add("1");
        add("2");
        add("3");
        add("4");
    }
}
