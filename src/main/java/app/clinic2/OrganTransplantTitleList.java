/*
 * Holds four fixed title strings, in the order they are added.
 */
package app.clinic2;

import java.util.ArrayList;

public final class OrganTransplantTitleList extends ArrayList<String> {
    public OrganTransplantTitleList() {
        add("肝移植上集");
        add("肝移植下集");
        add("腎移植上集");
        add("腎移植下集");
    }
}
