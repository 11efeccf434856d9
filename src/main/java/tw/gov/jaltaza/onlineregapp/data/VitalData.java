/*
 * One historical reading made of an item code, a value and a date, all stored as strings. It is
 * set through the constructor or the setters and mapped to JSON keys by @SerializedName. Unlike
 * VitalRecord.HistoryList, the value here is text, so a float taken from there has to be converted
 * to a string when building one of these.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

// 歷史單筆紀錄
public class VitalData {
    @SerializedName("itemCode")
    private String itemCode;
    @SerializedName("value")
    private String value;
    @SerializedName("date")
    private String date;

    public VitalData(String itemCode, String value, String date) {
        this.itemCode = itemCode;
        this.value = value;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getValue() {
        return value;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
