package com.tortaria.logmx.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List keeping only its last elements: adding beyond the limit drops the oldest one.
 */
@SuppressWarnings("serial")
public final class BoundedList<E> extends ArrayList<E> {

    private final int max;
    private int dropped = 0;

    public BoundedList(int max) {
        this.max = max;
    }

    @Override
    public boolean add(E e) {
        if (max <= 0) {
            dropped++;
            return false;
        }
        if (size() >= max) {
            remove(0);
            dropped++;
        }
        return super.add(e);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return !c.isEmpty();
    }

    /** Number of elements dropped to keep the limit. */
    public int getDroppedCount() {
        return dropped;
    }
}
