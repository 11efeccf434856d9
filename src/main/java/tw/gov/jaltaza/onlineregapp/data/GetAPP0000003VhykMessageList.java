/*
 * Wraps a response whose Message key holds an array. Gson fills messages from that array with
 * GetAPP0000003Vhyk.Message objects, and the accessor pair reads or replaces the list reference.
 * The nested Message class mirrors those entries with six string fields and plain accessors.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike GetAPP0000003Vhyk, this does not extend VhykResponseMessage, so it has no sResult and no
 * upper-casing.
 */
public class GetAPP0000003VhykMessageList {
    /**
     * The list holds GetAPP0000003Vhyk.Message entries, not the nested Message declared below.
     */
    @SerializedName("Message")
    private List<GetAPP0000003Vhyk.Message> messages;


    /**
     * Returns the held list itself, not a copy; it stays null if the response had no Message key,
     * because Gson leaves absent fields at their default.
     */
    public List<GetAPP0000003Vhyk.Message> getMessages() {
        return messages;
    }

    /**
     * Stores the given reference as it is, so later changes to that list show here.
     */
    public void setMessages(List<GetAPP0000003Vhyk.Message> messages) {
        this.messages = messages;
    }

    /**
     * It has the same six keys as GetAPP0000003Vhyk.Message, and also inherits the
     * VhykResponseMessage fields.
     */
    public class Message extends VhykResponseMessage {
        /**
         * Each SerializedName value must match its JSON key exactly, including the upper case and
         * the underscore in SYB_VALUE.
         */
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

        /**
         * Getters return the stored text unchanged and setters replace it; no value is checked,
         * trimmed or converted.
         */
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
