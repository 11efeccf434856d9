/*
 * Response that adds a "resultList" of steps to BaseResult. Each step is a code and its
 * description, both kept as strings, and values are copied from their JSON keys by @SerializedName
 * without any checks.
 */
package tw.gov.jaltaza.onlineregapp.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UDRxDispData extends BaseResult {
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("resultList")
    private List<ResultList> resultList;

    public List<ResultList> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultList> resultList) {
        this.resultList = resultList;
    }

    /**
     * Static nested class, so it needs no enclosing UDRxDispData to be created.
     */
    public static class ResultList {
        @SerializedName("step")
        private String step; // 步驟
        @SerializedName("stepDesc")
        private String stepDesc; // 步驟描述

        public String getStep() {
            return step;
        }

        public String getStepDesc() {
            return stepDesc;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setStepDesc(String stepDesc) {
            this.stepDesc = stepDesc;
        }
    }
}
