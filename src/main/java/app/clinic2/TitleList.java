/*
 * Row titles in display order; the third one has no fragment at its index.
 */
package app.clinic2;

import java.util.ArrayList;

public final class TitleList extends ArrayList<String> {
    public TitleList() {
        super();
        this.add("家人名單");
        this.add("推播訂閱");
        this.add("推播通知");
    }
}
