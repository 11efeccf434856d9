/*
 * Holds a parsed reply that adds, beyond what BaseResult carries, a list of ResultList rows, each
 * made only of strings. The @SerializedName annotations tie each field to its JSON key, so the
 * fields are read and written by Gson rather than through the accessors.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CNextNumber extends BaseResult {

    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change what Gson
     * reads; if the key is absent, the list stays null and getResultList returns null.
     */
    @SerializedName("resultList")
    private List<ResultList> resultList;

    public List<ResultList> getResultList() {
        return resultList;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it are visible through
     * getResultList.
     */
    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    /**
     * Every field is a String, including currentNo and nextNo, so callers must convert them to
     * numbers themselves and deal with text that does not parse.
     */
    public static class ResultList {

        @SerializedName("deptID")
        private String deptID;

        @SerializedName("deptName")
        private String deptName;

        /**
         * currentNo and currentNoDesc, like nextNo and nextNoDesc, are separate JSON keys; the
         * Desc value is not derived from the number here, and either can be null on its own.
         */
        @SerializedName("currentNo")
        private String currentNo;

        @SerializedName("currentNoDesc")
        private String currentNoDesc;

        @SerializedName("nextNo")
        private String nextNo;

        @SerializedName("nextNoDesc")
        private String nextNoDesc;

        @SerializedName("doctorID")
        private String doctorID;

        @SerializedName("doctorName")
        private String doctorName;

        @SerializedName("room")
        private String room;

        /**
         * apm and apmdesc are likewise read from separate keys and are not checked against each
         * other.
         */
        @SerializedName("apm")
        private String apm;

        @SerializedName("apmdesc")
        private String apmdesc;

        public String getDeptID() {
            return deptID;
        }

        public void setDeptID(String deptID) {
            this.deptID = deptID;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getCurrentNo() {
            return currentNo;
        }

        public void setCurrentNo(String currentNo) {
            this.currentNo = currentNo;
        }

        public String getCurrentNoDesc() {
            return currentNoDesc;
        }

        public void setCurrentNoDesc(String currentNoDesc) {
            this.currentNoDesc = currentNoDesc;
        }

        public String getNextNo() {
            return nextNo;
        }

        public void setNextNo(String nextNo) {
            this.nextNo = nextNo;
        }

        public String getNextNoDesc() {
            return nextNoDesc;
        }

        public void setNextNoDesc(String nextNoDesc) {
            this.nextNoDesc = nextNoDesc;
        }

        public String getDoctorID() {
            return doctorID;
        }

        public void setDoctorID(String doctorID) {
            this.doctorID = doctorID;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public String getApm() {
            return apm;
        }

        public void setApm(String apm) {
            this.apm = apm;
        }

        public String getApmdesc() {
            return apmdesc;
        }

        public void setApmdesc(String apmdesc) {
            this.apmdesc = apmdesc;
        }
    }


}
