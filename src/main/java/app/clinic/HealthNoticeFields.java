package app.clinic;

import app.json.JsonField;

/**
 * Fields are matched to upper-case JSON keys, and every value, including the ISSHOW flag, is kept
 * as a string.
 */
public final class HealthNoticeFields {

    @JsonField("ISSHOW")
    private String isShow;

    @JsonField("MSG")
    private String msg;

    @JsonField("SCHDATE")
    private String schDate;

    @JsonField("ISSPDAY")
    private String isSpDay;

    @JsonField("EMSG")
    private String emsg;

    public final String getIsShow() { return isShow; }
    public final String getMsg() { return msg; }
    public final String getSchDate() { return schDate; }
    public final String getEmsg() { return emsg; }
}
