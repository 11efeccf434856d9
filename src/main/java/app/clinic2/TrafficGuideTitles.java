/*
 * Fixed list of two menu title strings, indexed by position.
 */
package app.clinic2;

import java.util.ArrayList;

public final class TrafficGuideTitles  extends ArrayList<String>  {
    public TrafficGuideTitles() {
        super();
        add("交通導航");
        add("交通指引");
    }
}
