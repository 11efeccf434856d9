package app.clinic2;

import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import app.util.AppUtils;

/**
 * 依各筆記錄的date欄位由新到舊排序。
 */
public final class DateEntryComparator implements Comparator {
    /**
     * Values are JSON strings whose "date" uses yyyy-MM-dd, and newer dates come first. Non-string
     * values or parse failures return 1 in both directions, so those entries get no stable
     * position.
     */
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, ?> a = (Map.Entry<String, ?>) o1;
        Map.Entry<String, ?> b = (Map.Entry<String, ?>) o2;
        try {
            if (a.getValue() instanceof String && b.getValue() instanceof String) {
                Date first = AppUtils.parseDate(new JSONObject((String) a.getValue()).getString("date"), "yyyy-MM-dd");
                Date second = AppUtils.parseDate(new JSONObject((String) b.getValue()).getString("date"), "yyyy-MM-dd");
                if (first.after(second)) {
                    return -1;
                } else if (first.equals(second)) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

}
