/*
 * Fixed two-entry menu list: index 0 is data entry, index 1 history query.
 */
package app.clinic2;

import java.util.ArrayList;

/**
 * 子選單的項目順序與顯示名稱：「資料輸入 ／ 查詢歷史紀錄」。
 */
public final class MenuItemList extends ArrayList<String> {
    public MenuItemList() {
        this.add("資料輸入");
        this.add("查詢歷史紀錄");
    }
}
