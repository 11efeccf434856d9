/*
 * Gson-bound response that adds a RECORDS list to VhykResponseMessage; each row carries the DRNMC
 * and STAMPID strings, exposed as drnmc and stampid.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDoctorVhyk extends VhykResponseMessage {

    /**
     * Stays null when the JSON has no RECORDS key, since Gson leaves unmatched fields unset.
     */
    @SerializedName("RECORDS")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public class Records {
        @SerializedName("DRNMC")
        private String drnmc;

        @SerializedName("STAMPID")
        private String stampid;

        public String getDrnmc() {
            return drnmc;
        }

        public String getStampid() {
            return stampid;
        }

        public void setDrnmc(String drnmc) {
            this.drnmc = drnmc;
        }

        public void setStampid(String stampid) {
            this.stampid = stampid;
        }
    }
}
