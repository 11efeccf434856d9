package app.clinic;

import app.json.JsonField;

/**
 * Set only through the constructor, and the class exposes no getters or setters.
 */
public final class LabValue {

    @JsonField("itemCode")
    private String itemCode;

    @JsonField("value")
    private String value;

    @JsonField("date")
    private String date;

    public LabValue(String itemCode, String value, String date) {
        this.itemCode = itemCode;
        this.value = value;
        this.date = date;
    }
}
