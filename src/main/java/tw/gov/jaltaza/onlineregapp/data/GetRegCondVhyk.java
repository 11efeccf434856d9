/*
 * Response type adding a RECORDS list to VhykResponseMessage; each row holds twelve strings tagged
 * with P2.FieldName keys. The rows carry no logic, and the Java names do not always follow the
 * keys, so search by the tag value when tracing a JSON key to its accessor.
 */
package tw.gov.jaltaza.onlineregapp.data;

import P2.FieldName;

import java.util.List;

public class GetRegCondVhyk extends VhykResponseMessage {

    /**
     * Starts null and stays null unless the parser or setRecords fills it.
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
     * Inner class, tied to an enclosing GetRegCondVhyk instance.
     */
    public class Records {
        /**
         * AGENTYN binds to ageNtYn, so its accessors are getAgeNtYn and setAgeNtYn; AGENT_DRNMC is
         * a different key, bound to agentDrNMC.
         */
        @FieldName("AGENTYN")
        private String ageNtYn;

        @FieldName("AGENT_DRNMC")
        private String agentDrNMC;

        @FieldName("MESSAGE")
        private String message;

        /**
         * opdDate and weekDay are separate strings; nothing here checks that they agree or parses
         * either as a date.
         */
        @FieldName("OPDDATE")
        private String opdDate;

        @FieldName("OPDDRNMC")
        private String opdDrNMC;

        @FieldName("OPDROOM")
        private String opdRoom;

        @FieldName("OPDSECTION")
        private String opdSection;

        @FieldName("OPDTIMEFLAG")
        private String opdTimeFlag;

        @FieldName("ROOMSTATUS")
        private String roomStatus;

        /**
         * STAMPID binds to stamPId, read through getStamPId, while GetDoctorVhyk exposes the same
         * key as stampid.
         */
        @FieldName("STAMPID")
        private String stamPId;

        /**
         * teachingYN and ageNtYn stay raw strings, not booleans, so callers compare the text
         * themselves.
         */
        @FieldName("TEACHING_YN")
        private String teachingYN;

        @FieldName("WEEKDAY")
        private String weekDay;

        public String getAgeNtYn() {
            return ageNtYn;
        }

        public String getAgentDrNMC() {
            return agentDrNMC;
        }

        public String getMessage() {
            return message;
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

        public String getOpdSection() {
            return opdSection;
        }

        public String getOpdTimeFlag() {
            return opdTimeFlag;
        }

        public String getRoomStatus() {
            return roomStatus;
        }

        public String getStamPId() {
            return stamPId;
        }

        public String getTeachingYN() {
            return teachingYN;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setAgeNtYn(String ageNtYn) {
            this.ageNtYn = ageNtYn;
        }

        public void setAgentDrNMC(String agentDrNMC) {
            this.agentDrNMC = agentDrNMC;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public void setOpdSection(String opdSection) {
            this.opdSection = opdSection;
        }

        public void setOpdTimeFlag(String opdTimeFlag) {
            this.opdTimeFlag = opdTimeFlag;
        }

        public void setRoomStatus(String roomStatus) {
            this.roomStatus = roomStatus;
        }

        public void setStamPId(String stamPId) {
            this.stamPId = stamPId;
        }

        public void setTeachingYN(String teachingYN) {
            this.teachingYN = teachingYN;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }
    }
}
