package app.clinic;

import java.util.List;

import app.json.JsonField;

/**
 * Step list reply. Each item holds step and stepDesc as strings.
 */
public final class StepListResponse extends ApiResponse {

    public static final class StepItem {
        @JsonField("step")
        private String step;

        @JsonField("stepDesc")
        private String stepDesc;

        public final String getStep() { return step; }
        public final String getStepDesc() { return stepDesc; }
    }

    @JsonField("resultList")
    private List<StepItem> resultList;

    public final List<StepItem> getResultList() { return resultList; }
}
