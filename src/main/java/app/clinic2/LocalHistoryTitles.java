/*
 * Fixed list of three section titles, in the same order as LocalHistoryFragments.
 */
package app.clinic2;

import java.util.ArrayList;

public final class LocalHistoryTitles extends ArrayList<String> {
    public LocalHistoryTitles() {
        super();
        add("掛號紀錄");
        add("抽血預約紀錄");
        add("訊息紀錄");
    }
}
