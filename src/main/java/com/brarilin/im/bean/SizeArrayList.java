/*
 * Keeps a copy-on-write list that drops its oldest element, at index 0, before an insert once the
 * list has reached mSize elements. Only one element is dropped per call, even when addAll inserts
 * many.
 */
package com.brarilin.im.bean;

import com.brarilin.iol.utils.TLog;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class SizeArrayList<T> extends CopyOnWriteArrayList<T> {

    /**
     * Upper bound on size that triggers eviction; zero or a negative value turns eviction off.
     */
    private int mSize;

    public SizeArrayList(int size) {
        this.mSize = size;
    }

    @Override
    public synchronized boolean add(T t) {
        if (mSize > 0 && size() >= mSize) {
            remove(0);
            TLog.d("移除多余信息");
        }
        return super.add(t);
    }

    @Override
    public synchronized void add(int index, T element) {
        if (mSize > 0 && size() >= mSize) {
            remove(0);
            TLog.d("移除多余信息");
            // Removing index 0 shifts every element left by one, so the target index is lowered to
            // keep the same neighbour. For example, with a full list of 5 and index 3, the insert
            // lands at 2, before the element that was at 3. Index 0 stays 0.
            if (index > 0) index--;
        }
        super.add(index, element);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends T> c) {
        if (mSize > 0 && size() >= mSize) {
            remove(0);
            TLog.d("移除多余信息");
        }
        return super.addAll(c);
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends T> c) {
        if (mSize > 0 && size() >= mSize) {
            remove(0);
            TLog.d("移除多余信息");
            // Same shift correction as in the single-element insert.
            if (index > 0) index--;
        }
        return super.addAll(index, c);
    }

    @Override
    public synchronized int addAllAbsent(Collection<? extends T> c) {
        // Delegates unchanged, so no eviction happens on this path.
        return super.addAllAbsent(c);
    }
}
