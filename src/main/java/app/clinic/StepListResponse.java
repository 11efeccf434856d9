/*
 * Gson model for a reply that lists steps: resultList holds StepItem entries, each a step label
 * with its description, next to the inherited success flag and message.
 */
package app.clinic;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class StepListResponse extends ApiResponse {

    public static final class StepItem {
        @SerializedName("step")
        private String step;

        @SerializedName("stepDesc")
        private String stepDesc;

        public final String getStep() { return step; }
        public final String getStepDesc() { return stepDesc; }
    }

    @SerializedName("resultList")
    private List<StepItem> resultList;

    public final List<StepItem> getResultList() { return resultList; }
}
