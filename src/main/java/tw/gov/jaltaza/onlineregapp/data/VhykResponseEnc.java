/*
 * Maps a server reply whose fields sit inside a "rtnMsg" object. RtnMsg holds a "Message" string
 * plus the same SRESULT and SMESSAGE pair that VhykResponseMessage keeps at top level. The class
 * only maps JSON keys to fields; no decryption is done here.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

// VHYK WebServer回應結果(加密)
public class VhykResponseEnc {
    @SerializedName("rtnMsg")
    private RtnMsg rtnMsg;

    public RtnMsg getRtnMsg() {
        return rtnMsg;
    }

    public void setRtnMsg(RtnMsg rtnMsg) {
        this.rtnMsg = rtnMsg;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing VhykResponseEnc instance.
     */
    public class RtnMsg {
        /**
         * Gson matches key names case-sensitively, so this mixed-case "Message" must match the
         * reply exactly. It is a different key from the upper-case "SMESSAGE" below.
         */
        @SerializedName("Message")
        private String message;
        @SerializedName("SMESSAGE")
        private String sMessage; // 結果訊息
        @SerializedName("SRESULT")
        private String sResult; // 執行結果

        public String getMessage() {
            return message;
        }

        public String getsMessage() {
            return sMessage;
        }

        public String getsResult() {
            return sResult;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setsMessage(String sMessage) {
            this.sMessage = sMessage;
        }

        public void setsResult(String sResult) {
            this.sResult = sResult;
        }
    }
}
