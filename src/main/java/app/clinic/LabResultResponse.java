/*
 * Gson model for a lab-result reply. Besides the success flag and message inherited from
 * ApiResponse, it carries resultList, with one LabItem per test giving its code, name, unit and
 * latest value and a historyList of dated past values.
 */
package app.clinic;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class LabResultResponse extends ApiResponse {

    public static final class LabItem {
        @SerializedName("itemCode")
        private String itemCode;

        @SerializedName("itemName")
        private String itemName;

        @SerializedName("itemUnit")
        private String itemUnit;

        /**
         * The current value is kept as text, while LabHistory parses its value as a float, so a
         * non-numeric history value makes parsing fail.
         */
        @SerializedName("value")
        private String value;

        @SerializedName("sequence")
        private String sequence;

        @SerializedName("dataDate")
        private String dataDate;

        @SerializedName("dataTime")
        private String dataTime;

        /**
         * Null when the JSON leaves out the key, because Gson does not set absent fields.
         */
        @SerializedName("historyList")
        private List<LabHistory> historyList;

        public final String getItemCode() { return itemCode; }
        public final String getItemName() { return itemName; }
        public final String getItemUnit() { return itemUnit; }
        public final String getValue() { return value; }
        public final List<LabHistory> getHistoryList() { return historyList; }
    }

    public static final class LabHistory {
        @SerializedName("dataDate")
        private String dataDate;

        @SerializedName("value")
        private float value;

        public final String getDataDate() { return dataDate; }
        public final float getValue() { return value; }
    }

    @SerializedName("resultList")
    private List<LabItem> resultList;

    public final List<LabItem> getResultList() { return resultList; }
}
