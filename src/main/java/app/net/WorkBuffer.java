/*
 * Holds two parallel fixed-size arrays, values and callbacks, both sized by the constructor and
 * tied to an owning ExecutionContext; count starts at zero.
 */
package app.net;

import core.ConfirmClickListener;
import execution.ExecutionContext;

public final class WorkBuffer {
    public final ExecutionContext owner;
    public final Object[] values;
    public final ConfirmClickListener<Object>[] callbacks;
    public int count;

    public WorkBuffer(ExecutionContext owner, int size) {
        this.owner = owner;
        values = new Object[size];
        callbacks = new ConfirmClickListener[size];
    }
}
