package app.clinic2;

import java.util.ArrayList;

import app.clinic.HealthNoticeFields;

// Captures the generic list type for Gson deserialization.
class ClinicScheduleTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<HealthNoticeFields>> {
    /**
     * The empty body is enough, because the type argument comes from the extends clause.
     */
    public ClinicScheduleTypeToken() {
    }
}
