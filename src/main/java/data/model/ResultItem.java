/*
 * Holds a numeric value, an AppointmentInfo record and an API session in final fields, and returns
 * them through the BaseResultItem getters.
 */
package data.model;

import session.ApiSession;
import session.DefaultApiSession;

final public class ResultItem extends BaseResultItem {
    public final AppointmentInfo record;
    public final long value;
    public final ApiSession detail;

    /**
     * The session is accepted only as a DefaultApiSession but is stored and returned as the
     * ApiSession type.
     */
    public ResultItem(long value, AppointmentInfo record, DefaultApiSession detail) {
        this.record = record;
        this.value = value;
        this.detail = detail;
    }

    @Override
    public long getValue() {
        return value;
    }

    @Override
    public AppointmentInfo getRecord() {
        return record;
    }

    @Override
    public ApiSession getDetail() {
        return detail;
    }
}
