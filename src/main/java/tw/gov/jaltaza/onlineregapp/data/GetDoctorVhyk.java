package tw.gov.jaltaza.onlineregapp.data;

import P2.FieldName;

import java.util.List;

/**
 * Maps the "RECORDS" array to Records entries holding DRNMC and STAMPID.
 */
public class GetDoctorVhyk extends VhykResponseMessage {

    @FieldName("RECORDS")
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public void setRecords(List<Records> records) {
        this.records = records;
    }

    public class Records {
        @FieldName("DRNMC")
        private String drnmc;

        @FieldName("STAMPID")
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
