/*
 * Carries the reply to a first-visit or return-visit reservation. The result code and message come
 * from VhykResponseMessage, and a "RECORDS" array adds one Records element per booked item. Every
 * field is filled from the upper-case key in its @SerializedName, and nothing is computed here.
 * SetFirstReservationVhyk extends this class without adding members, so both reservation kinds
 * share this shape.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 初診、複診預約掛號結果
public class SetReservationVhyk extends VhykResponseMessage {
    /**
     * Null when the reply has no "RECORDS" key; an empty array gives an empty list.
     */
    @SerializedName("RECORDS")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing instance, written as
     * outer.new Records().
     */
    public class Records {
        /**
         * All values stay as the server's text, including dates, times, room numbers and sequence
         * numbers. Any parsing or padding is left to callers.
         */
        @SerializedName("ESTIDATETIME")
        private String estIdAtETime; // 預估看診時間
        @SerializedName("OPDDATE")
        private String opdDate; // 看診日期
        @SerializedName("OPDDRNMC")
        private String opdDrNMC; // 醫師名稱
        @SerializedName("OPDROOM")
        private String opdRoom; // 診間號碼
        @SerializedName("OPDROOMPLACE")
        private String opdRoomPlace; // 看診位置
        @SerializedName("OPDSECTION")
        private String opdSection; // 就診科別編號
        /**
         * If this value is passed to RegRecord's padding insert, it must contain only digits,
         * because that method parses it with Integer.valueOf.
         */
        @SerializedName("OPDSEQ")
        private String opdSeq; // 掛號序號
        @SerializedName("OPDTIMEFLAG")
        private String opdTimeFlag; // 時段
        @SerializedName("SECTIONNMC")
        private String sectionNMC; // 就診科別名稱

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
