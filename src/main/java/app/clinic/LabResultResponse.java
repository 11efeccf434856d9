package app.clinic;

import java.util.List;

import app.json.JsonField;

public final class LabResultResponse extends ApiResponse {

    /**
     * One lab item. Its current value is held as a string, while history values are floats.
     */
    public static final class LabItem {
        @JsonField("itemCode")
        private String itemCode;

        @JsonField("itemName")
        private String itemName;

        @JsonField("itemUnit")
        private String itemUnit;

        @JsonField("value")
        private String value;

        @JsonField("sequence")
        private String sequence;

        @JsonField("dataDate")
        private String dataDate;

        @JsonField("dataTime")
        private String dataTime;

        /**
         * Past readings for this item, each with its own dataDate and value.
         */
        @JsonField("historyList")
        private List<LabHistory> historyList;

        public final String getItemCode() { return itemCode; }
        public final String getItemName() { return itemName; }
        public final String getItemUnit() { return itemUnit; }
        public final String getValue() { return value; }
        public final List<LabHistory> getHistoryList() { return historyList; }
    }

    /**
     * One past reading. value is a float here, unlike LabItem.value, so it can be used as a number
     * directly.
     */
    public static final class LabHistory {
        @JsonField("dataDate")
        private String dataDate;

        @JsonField("value")
        private float value;

        public final String getDataDate() { return dataDate; }
        public final float getValue() { return value; }
    }

    @JsonField("resultList")
    private List<LabItem> resultList;

    public final List<LabItem> getResultList() { return resultList; }
}
