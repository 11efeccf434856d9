/*
 * Interface through which a heap tells each element which queue now holds it and which slot it
 * occupies.
 */
package app.net;

import core.TaskScheduler;

public interface HeapItem {
    void setHolder(TaskScheduler.TaskQueue queue);

    void setIndex(int i);
}
