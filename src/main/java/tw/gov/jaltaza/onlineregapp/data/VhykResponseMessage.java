/*
 * Base reply shape with the result code SRESULT and the message SMESSAGE, both kept as strings.
 * SetReservationVhyk, and through it SetFirstReservationVhyk, extends this class to add records.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

// VHYK WebServer回應結果(不加密)
public class VhykResponseMessage {
    @SerializedName("SMESSAGE")
    private String sMessage; // 結果訊息
    @SerializedName("SRESULT")
    private String sResult; // 執行結果

    public String getsMessage() {
        return sMessage;
    }

    public String getsResult() {
        return sResult;
    }

    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    public void setsResult(String sResult) {
        this.sResult = sResult;
    }
}
