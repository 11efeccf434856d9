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
     * Values are JSON strings whose "date" uses yyyy-MM-dd, and newer dates come first. Entries
     * whose date cannot be read (non-string values, bad JSON, parse failures) come after all dated
     * ones and are equal among themselves, so the order stays a valid Comparator order.
     */
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<String, ?> a = (Map.Entry<String, ?>) o1;
        Map.Entry<String, ?> b = (Map.Entry<String, ?>) o2;
                Date first = dateOf(a);
                Date second = dateOf(b);
                if (first == null || second == null) {
                    return first == null ? (second == null ? 0 : 1) : -1;
                }
                if (first.after(second)) {
                    return -1;
                } else if (first.equals(second)) {
                    return 0;
                } else {
                    return 1;
                }
    }

    /** The record's "date", or null when it cannot be read. */
    static Date dateOf(Map.Entry<String, ?> a) {
        try {
            if (a.getValue() instanceof String) {
                return AppUtils.parseDate(new JSONObject((String) a.getValue()).getString("date"), "yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
