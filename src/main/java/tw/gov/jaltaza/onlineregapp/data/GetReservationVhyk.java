/*
 * Response type adding a RECORDS list to VhykResponseMessage, each row holding nine strings tagged
 * with P2.FieldName keys, including OPDSEQ and ESTIDATETIME next to OPDDATE, OPDROOM, OPDSECTION
 * and OPDTIMEFLAG, which GetRegCondVhyk also uses. Rows have accessors only.
 */
package tw.gov.jaltaza.onlineregapp.data;

import P2.FieldName;

import java.util.List;

public class GetReservationVhyk extends VhykResponseMessage {

    /**
     * Starts null and stays so unless the parser or setRecords fills it.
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
     * Inner class, so a hand-built row needs an enclosing instance: outer.new Records().
     */
    public class Records {
        /**
         * ESTIDATETIME binds to estIdAtETime, read through getEstIdAtETime; the value stays an
         * unparsed string.
         */
        @FieldName("ESTIDATETIME")
        private String estIdAtETime;

        @FieldName("OPDDATE")
        private String opdDate;

        @FieldName("OPDDRNMC")
        private String opdDrNMC;

        @FieldName("OPDROOM")
        private String opdRoom;

        @FieldName("OPDROOMPLACE")
        private String opdRoomPlace;

        @FieldName("OPDSECTION")
        private String opdSection;

        /**
         * opdSeq is a String, so sorting rows by it compares text: "10" sorts before "9" unless
         * the caller parses it first.
         */
        @FieldName("OPDSEQ")
        private String opdSeq;

        @FieldName("OPDTIMEFLAG")
        private String opdTimeFlag;

        @FieldName("SECTIONNMC")
        private String sectionNMC;

        public String getEstIdAtETime() {
            return estIdAtETime;
        }

        public String getOpdDate() {
            return opdDate;
        }

        public String getOpdDrNMC() {
            return opdDrNMC;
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

        public String getOpdSeq() {
            return opdSeq;
        }

        public String getOpdTimeFlag() {
            return opdTimeFlag;
        }

        public String getSectionNMC() {
            return sectionNMC;
        }

        public void setEstIdAtETime(String estIdAtETime) {
            this.estIdAtETime = estIdAtETime;
        }

        public void setOpdDate(String opdDate) {
            this.opdDate = opdDate;
        }

        public void setOpdDrNMC(String opdDrNMC) {
            this.opdDrNMC = opdDrNMC;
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

        public void setOpdSeq(String opdSeq) {
            this.opdSeq = opdSeq;
        }

        public void setOpdTimeFlag(String opdTimeFlag) {
            this.opdTimeFlag = opdTimeFlag;
        }

        public void setSectionNMC(String sectionNMC) {
            this.sectionNMC = sectionNMC;
        }
    }
}
