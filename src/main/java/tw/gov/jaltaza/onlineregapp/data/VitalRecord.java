/*
 * Response that adds vital-sign items to BaseResult. "resultList" holds one ResultList per item,
 * carrying its code, name, unit, value, date, time and sequence. Each item nests a "historyList"
 * of earlier readings as HistoryList elements. Everything is filled from the @SerializedName keys,
 * and nothing is derived here. Item values are strings while history values are floats, so the two
 * cannot be compared without conversion.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VitalRecord extends BaseResult {
    @SerializedName("resultList")
    private List<ResultList> resultList;

    public List<ResultList> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    public static class ResultList {
        @SerializedName("dataDate")
        private String dataDate;
        @SerializedName("dataTime")
        private String dataTime;
        /**
         * Nested inside each item, so every item carries its own history. It is null when the key
         * is absent.
         */
        @SerializedName("historyList")
        private List<HistoryList> historyList;
        @SerializedName("itemCode")
        private String itemCode;
        @SerializedName("itemName")
        private String itemName;
        @SerializedName("itemUnit")
        private String itemUnit;
        /**
         * sequence is kept as text, so ordering by it is string ordering unless a caller converts
         * it. For example, "10" sorts before "9".
         */
        @SerializedName("sequence")
        private String sequence;
        /**
         * Kept as text, unlike HistoryList.value, so an entry that is not a number still parses;
         * converting it is up to the caller.
         */
        @SerializedName("value")
        private String value;

        public String getDataDate() {
            return dataDate;
        }

        public String getDataTime() {
            return dataTime;
        }

        public List<HistoryList> getHistoryList() {
            return historyList;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemUnit() {
            return itemUnit;
        }

        public String getSequence() {
            return sequence;
        }

        public String getValue() {
            return value;
        }

        public void setDataDate(String dataDate) {
            this.dataDate = dataDate;
        }

        public void setDataTime(String dataTime) {
            this.dataTime = dataTime;
        }

        public void setHistoryList(List<HistoryList> historyList) {
            this.historyList = historyList;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemUnit(String itemUnit) {
            this.itemUnit = itemUnit;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A static nested class that sits beside ResultList, not inside it. ResultList refers to it by
     * its simple name.
     */
    public static class HistoryList {
        @SerializedName("dataDate")
        private String dataDate; // 日期
        /**
         * A float field, so parsing fails if the JSON has non-numeric text here. Gson also accepts
         * a quoted number such as "98.6" for a float field.
         */
        @SerializedName("value")
        private float value; // 生理數值

        public String getDataDate() {
            return dataDate;
        }

        public float getValue() {
            return value;
        }

        public void setDataDate(String dataDate) {
            this.dataDate = dataDate;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
