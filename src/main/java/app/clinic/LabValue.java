/*
 * Gson-serializable triple of a lab item code, a value as text and a date, which only the
 * constructor sets.
 */
package app.clinic;

import com.google.gson.annotations.SerializedName;

public final class LabValue {

    @SerializedName("itemCode")
    private String itemCode;

    @SerializedName("value")
    private String value;

    @SerializedName("date")
    private String date;

    public LabValue(String itemCode, String value, String date) {
        this.itemCode = itemCode;
        this.value = value;
        this.date = date;
    }
}
