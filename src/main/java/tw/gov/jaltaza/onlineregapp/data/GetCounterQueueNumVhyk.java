/*
 * Holds a counter queue response: top-level status fields (dataDate, msg, isSuccess) plus a list
 * of ResultList rows. Each row describes a called number at a counter, with the ids and names of
 * its app, counter, floor and site. All values are kept as the strings given, and the accessors
 * only read or replace fields. Callers read isSuccess and msg first, then walk resultList.
 */
package tw.gov.jaltaza.onlineregapp.data;

import P2.FieldName;

import java.util.List;

/**
 * Unlike the other responses, this one uses lower camel case keys such as dataDate, msg and
 * isSuccess. It still extends VhykResponseMessage, so it carries both its own fields and the
 * inherited ones.
 */
public class GetCounterQueueNumVhyk extends VhykResponseMessage {
    /**
     * Each field's FieldName value is written out in full; the Java field names differ from them
     * only where noted.
     */
    @FieldName("dataDate")
    private String dataDate;

    @FieldName("msg")
    private String msg;

    /**
     * isSuccess is a String, not a boolean, so callers compare its text.
     */
    @FieldName("isSuccess")
    private String isSuccess;

    /**
     * The response key is "resultlist" in all lower case while the Java field is resultList. The
     * annotation value must match the key exactly.
     */
    @FieldName("resultlist")
    private List<ResultList> resultList;

    /**
     * dataDate is returned as raw text; nothing here parses it into a date.
     */
    public String getDataDate() {
        return dataDate;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show in this
     * response; it is null until something assigns it.
     */
    public List<ResultList> getResultList() {
        return resultList;
    }

    public void setDataDate(String dataDate) {
        this.dataDate = dataDate;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the caller's list reference rather than copying its entries.
     */
    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    /**
     * Each ResultList instance is one entry of the list. callNum, numCode and the id fields are
     * strings, and nothing converts them.
     */
    public class ResultList {
        /**
         * ResultList is a non-static inner class, so a row can only be created through an
         * enclosing GetCounterQueueNumVhyk instance (outer.new ResultList()); this matters to any
         * code that builds rows by hand.
         */
        @FieldName("appId")
        private String appId;

        @FieldName("appName")
        private String appName;

        @FieldName("callNum")
        private String callNum;

        @FieldName("counterId")
        private String counterId;

        @FieldName("counterName")
        private String counterName;

        @FieldName("floorId")
        private String floorId;

        @FieldName("floorName")
        private String floorName;

        @FieldName("numCode")
        private String numCode;

        @FieldName("siteId")
        private String siteId;

        @FieldName("siteName")
        private String siteName;

        /**
         * Getters return their field unchanged, with no defaults: a field never set reads as null.
         */
        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getCallNum() {
            return callNum;
        }

        public String getCounterId() {
            return counterId;
        }

        public String getCounterName() {
            return counterName;
        }

        public String getFloorId() {
            return floorId;
        }

        public String getFloorName() {
            return floorName;
        }

        public String getNumCode() {
            return numCode;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        /**
         * Setters overwrite the field with no validation, so an empty or null value is stored as
         * given.
         */
        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setCallNum(String callNum) {
            this.callNum = callNum;
        }

        public void setCounterId(String counterId) {
            this.counterId = counterId;
        }

        public void setCounterName(String counterName) {
            this.counterName = counterName;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public void setNumCode(String numCode) {
            this.numCode = numCode;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
