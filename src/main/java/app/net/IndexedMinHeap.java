/*
 * Keeps tasks in an array-backed binary min-heap, with the smallest element by compareTo at index
 * 0. Every move goes through swap, which writes each element's new slot back into it, so an
 * element can be removed in place by its stored index through removeAt. add appends an element and
 * sifts it up; removeAt fills the gap with the last element and sifts that up or down.
 */
package app.net;

import core.TaskScheduler;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class IndexedMinHeap<T extends HeapItem & Comparable<? super T>> {
    public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(IndexedMinHeap.class, "_size");
    private volatile int _size;

    public T[] items;

    /**
     * Because of the cast, this works only when the heap is a TaskQueue. Storage starts at 4 slots
     * and doubles when full, so a fifth add grows the array from 4 slots to 8.
     */
    public final void add(TaskScheduler.ScheduledTask task) {
        task.setHolder((TaskScheduler.TaskQueue) this);
        HeapItem[] tArr = this.items;
        if (tArr == null) {
            tArr = new HeapItem[4];
            this.items = (T[]) tArr;
        } else if (size() >= tArr.length) {
            tArr = Arrays.copyOf(tArr, size() * 2);
            this.items = (T[]) tArr;
        }
        int size = size();
        sizeUpdater.set(this, size + 1);
        tArr[size] = task;
        task.index = size;
        siftUp(size);
    }

    public final int size() {
        return sizeUpdater.get(this);
    }

    public final T removeAt(int i) {
        T[] tArr = this.items;
        // Decrementing first makes size() the index of the last slot; i must be below the old
        // size. Removing index 0 from five elements swaps slots 0 and 4, sifts down from 0 and
        // returns the old root.
        sizeUpdater.set(this, size() - 1);
        reheap:
        if (i < size()) {
            swap(i, size());
            int i2 = (i - 1) / 2;
            boolean z = true;
            if (i <= 0) {
                z = false;
            }
            if (z) {
                T t = tArr[i];
                Comparable comparable = (Comparable) t;
                T t2 = tArr[i2];
                if (comparable.compareTo(t2) < 0) {
                    swap(i, i2);
                    siftUp(i2);
                    break reheap;
                }
            }
            // Sift down: swap with the smaller child until the element is no greater than that
            // child.
            while (true) {
                int i3 = (i * 2) + 1;
                if (i3 >= size()) {
                    break;
                }
                T[] tArr2 = this.items;
                int i4 = i3 + 1;
                if (i4 < size()) {
                    T t3 = tArr2[i4];
                    Comparable comparable2 = (Comparable) t3;
                    T t4 = tArr2[i3];
                    if (comparable2.compareTo(t4) < 0) {
                        i3 = i4;
                    }
                }
                T t5 = tArr2[i];
                Comparable comparable3 = (Comparable) t5;
                T t6 = tArr2[i3];
                if (comparable3.compareTo(t6) <= 0) {
                    break;
                }
                swap(i, i3);
                i = i3;
            }
        }
        // The removed element now sits in the vacated last slot; it is detached from the queue,
        // marked with index -1, and the slot is cleared.
        T t7 = tArr[size()];
        t7.setHolder(null);
        t7.setIndex(-1);
        tArr[size()] = null;
        return t7;
    }

    public final void siftUp(int i) {
        while (i > 0) {
            T[] tArr = this.items;
            int i2 = (i - 1) / 2;
            T t = tArr[i2];
            Comparable comparable = (Comparable) t;
            T t2 = tArr[i];
            // An element equal to its parent stops here and stays below it.
            if (comparable.compareTo(t2) <= 0) {
                return;
            }
            swap(i, i2);
            i = i2;
        }
    }

    public final void swap(int i, int i2) {
        T[] tArr = this.items;
        T t = tArr[i2];
        T t2 = tArr[i];
        tArr[i] = t;
        tArr[i2] = t2;
        t.setIndex(i);
        t2.setIndex(i2);
    }
}
