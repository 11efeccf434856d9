/*
 * Gson-bound response adding a RECORDS list to VhykResponseMessage, where each row pairs
 * OPDSECTION and SECTIONNMC with SECTIONGROUP and SECTIONGROUPNAME.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetOPDSectionVhyk extends VhykResponseMessage {

    /**
     * Null, not empty, when RECORDS is absent, so code iterating it needs a null check.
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
     * Java names differ from the JSON keys, e.g. SECTIONGROUPNAME binds to sectionGroupName only
     * through its SerializedName tag; a field can be renamed freely as long as the tag stays.
     */
    public class Records {
        @SerializedName("OPDSECTION")
        private String opdSection;

        @SerializedName("SECTIONGROUP")
        private String sectionGroup;

        @SerializedName("SECTIONGROUPNAME")
        private String sectionGroupName;

        @SerializedName("SECTIONNMC")
        private String sectionNmc;

        public String getOpdSection() {
            return opdSection;
        }

        public String getSectionGroup() {
            return sectionGroup;
        }

        public String getSectionGroupName() {
            return sectionGroupName;
        }

        public String getSectionNmc() {
            return sectionNmc;
        }

        public void setOpdSection(String opdSection) {
            this.opdSection = opdSection;
        }

        public void setSectionGroup(String sectionGroup) {
            this.sectionGroup = sectionGroup;
        }

        public void setSectionGroupName(String sectionGroupName) {
            this.sectionGroupName = sectionGroupName;
        }

        public void setSectionNmc(String sectionNmc) {
            this.sectionNmc = sectionNmc;
        }
    }
}
