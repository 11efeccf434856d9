/*
 * Holds the draw-blood menu labels; their order must match the fragment list, because a tap
 * indexes both.
 */
package app.clinic2;

import java.util.ArrayList;

public final class DrawBloodTitleList extends ArrayList<String>
{
    public DrawBloodTitleList() {
        super();
        this.add("預約抽血");
        this.add("抽血預約查詢/取消");
    }
}
