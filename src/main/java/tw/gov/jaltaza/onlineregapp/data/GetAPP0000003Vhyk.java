/*
 * Gson maps a response onto this type: whatever VhykResponseMessage holds plus a list of Message
 * rows under the JSON key Message. Each row holds six strings bound to keys of the same upper-case
 * names.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAPP0000003Vhyk extends VhykResponseMessage {
    @SerializedName("Message")
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public String getsResult() {
        // Upper-cases the inherited result, e.g. "ok" becomes "OK", so mixed-case values compare
        // equal after the call; a null result is returned as null rather than throwing.
        return super.getsResult() != null ? super.getsResult().toUpperCase() : super.getsResult();
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Inner, not static, class; each getter returns the raw string, or null when Gson found no
     * matching key.
     */
    public class Message {
        @SerializedName("DISPLAYNMC")
        private String DISPLAYNMC;

        @SerializedName("LOWER")
        private String LOWER;

        @SerializedName("ORDAPNO")
        private String ORDAPNO;

        @SerializedName("SIGNDTTM")
        private String SIGNDTTM;

        @SerializedName("SYB_VALUE")
        private String SYB_VALUE;

        @SerializedName("UPPER")
        private String UPPER;

        public String getDISPLAYNMC() {
            return DISPLAYNMC;
        }

        public String getLOWER() {
            return LOWER;
        }

        public String getORDAPNO() {
            return ORDAPNO;
        }

        public String getSIGNDTTM() {
            return SIGNDTTM;
        }

        public String getSYB_VALUE() {
            return SYB_VALUE;
        }

        public String getUPPER() {
            return UPPER;
        }

        public void setDISPLAYNMC(String DISPLAYNMC) {
            this.DISPLAYNMC = DISPLAYNMC;
        }

        public void setLOWER(String LOWER) {
            this.LOWER = LOWER;
        }

        public void setORDAPNO(String ORDAPNO) {
            this.ORDAPNO = ORDAPNO;
        }

        public void setSIGNDTTM(String SIGNDTTM) {
            this.SIGNDTTM = SIGNDTTM;
        }

        public void setSYB_VALUE(String SYB_VALUE) {
            this.SYB_VALUE = SYB_VALUE;
        }

        public void setUPPER(String UPPER) {
            this.UPPER = UPPER;
        }
    }
}
