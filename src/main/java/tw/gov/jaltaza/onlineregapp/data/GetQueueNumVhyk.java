/*
 * Response type that adds a RECORDS list to VhykResponseMessage, each row holding fourteen string
 * values. Unlike GetDoctorVhyk and GetOPDSectionVhyk, the fields are tagged with P2.FieldName
 * instead of Gson's SerializedName, so the key each field binds to is decided by whatever reads
 * that annotation. Rows have only getters and setters and no logic.
 */
package tw.gov.jaltaza.onlineregapp.data;

import P2.FieldName;

import java.util.List;

public class GetQueueNumVhyk extends VhykResponseMessage {

    /**
     * The tag carries the upper-case key RECORDS while the field is records, so plain name
     * matching would not bind it; the tag must be honoured by the parser.
     */
    @FieldName("RECORDS")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    /**
     * Inner class, so each row is tied to an enclosing GetQueueNumVhyk; building one by hand needs
     * outer.new Records().
     */
    public class Records {
        /**
         * curSeq, regSeq, totSeq and maxDelayOpdSeq are all held as String; any comparison or
         * arithmetic needs a parse by the caller, and Integer.parseInt throws on an empty or
         * non-numeric value.
         */
        @FieldName("CURSEQ")
        private String curSeq;

        @FieldName("DELAY_WAITING_CNT")
        private String delayWaitingCnt;

        @FieldName("HOSPAREA")
        private String hospArea;

        @FieldName("HOSPAREANMC")
        private String hospAreaNMC;

        @FieldName("MAX_DELAY_OPDSEQ")
        private String maxDelayOpdSeq;

        @FieldName("OPDMSG")
        private String opdMsg;

        @FieldName("OPDROOM")
        private String opdRoom;

        @FieldName("OPDROOMPLACE")
        private String opdRoomPlace;

        @FieldName("OPDSECTION")
        private String opdSection;

        @FieldName("OPDTIMEFLAG")
        private String opdTimeFlag;

        @FieldName("REGSEQ")
        private String regSeq;

        @FieldName("SECTIONNMC")
        private String sectionNMC;

        @FieldName("TOTSEQ")
        private String totSeq;

        /**
         * The key DRNMC maps to the field dRNMC, whose accessors are getdRNMC and setdRNMC with a
         * lower-case d.
         */
        @FieldName("DRNMC")
        private String dRNMC;

        public String getCurSeq() {
            return curSeq;
        }

        public String getDelayWaitingCnt() {
            return delayWaitingCnt;
        }

        public String getHospArea() {
            return hospArea;
        }

        public String getHospAreaNMC() {
            return hospAreaNMC;
        }

        public String getMaxDelayOpdSeq() {
            return maxDelayOpdSeq;
        }

        public String getOpdMsg() {
            return opdMsg;
        }

        public String getOpdRoom() {
            return opdRoom;
        }

        public String getOpdRoomPlace() {
            return opdRoomPlace;
        }

        public String getOpdSection() {
            return opdSection;
        }

        public String getOpdTimeFlag() {
            return opdTimeFlag;
        }

        public String getRegSeq() {
            return regSeq;
        }

        public String getSectionNMC() {
            return sectionNMC;
        }

        public String getTotSeq() {
            return totSeq;
        }

        public String getdRNMC() {
            return dRNMC;
        }

        public void setCurSeq(String curSeq) {
            this.curSeq = curSeq;
        }

        public void setDelayWaitingCnt(String delayWaitingCnt) {
            this.delayWaitingCnt = delayWaitingCnt;
        }

        public void setHospArea(String hospArea) {
            this.hospArea = hospArea;
        }

        public void setHospAreaNMC(String hospAreaNMC) {
            this.hospAreaNMC = hospAreaNMC;
        }

        public void setMaxDelayOpdSeq(String maxDelayOpdSeq) {
            this.maxDelayOpdSeq = maxDelayOpdSeq;
        }

        public void setOpdMsg(String opdMsg) {
            this.opdMsg = opdMsg;
        }

        public void setOpdRoom(String opdRoom) {
            this.opdRoom = opdRoom;
        }

        public void setOpdRoomPlace(String opdRoomPlace) {
            this.opdRoomPlace = opdRoomPlace;
        }

        public void setOpdSection(String opdSection) {
            this.opdSection = opdSection;
        }

        public void setOpdTimeFlag(String opdTimeFlag) {
            this.opdTimeFlag = opdTimeFlag;
        }

        public void setRegSeq(String regSeq) {
            this.regSeq = regSeq;
        }

        public void setSectionNMC(String sectionNMC) {
            this.sectionNMC = sectionNMC;
        }

        public void setTotSeq(String totSeq) {
            this.totSeq = totSeq;
        }

        public void setdRNMC(String dRNMC) {
            this.dRNMC = dRNMC;
        }
    }
}
