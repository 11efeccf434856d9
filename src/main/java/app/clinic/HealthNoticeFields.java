/*
 * Gson model for a notice read from the upper-case JSON keys ISSHOW, MSG, SCHDATE, ISSPDAY and
 * EMSG; every value is kept as a string, so the show flag has to be compared as text.
 */
package app.clinic;

import com.google.gson.annotations.SerializedName;

public final class HealthNoticeFields {

    @SerializedName("ISSHOW")
    private String isShow;

    @SerializedName("MSG")
    private String msg;

    @SerializedName("SCHDATE")
    private String schDate;

    @SerializedName("ISSPDAY")
    private String isSpDay;

    @SerializedName("EMSG")
    private String emsg;

    public final String getIsShow() { return isShow; }
    public final String getMsg() { return msg; }
    public final String getSchDate() { return schDate; }
    public final String getEmsg() { return emsg; }
}
