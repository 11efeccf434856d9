/*
 * Three fixed menu labels, kept in the order added.
 */
package app.clinic2;

import java.util.ArrayList;

public final class ServiceGuideList extends ArrayList<String> {
    public ServiceGuideList() {
        add("院區導覽");
        add("交通導航");
        add("剩餘停車位");
    }
}
