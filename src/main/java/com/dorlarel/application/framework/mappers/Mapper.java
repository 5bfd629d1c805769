/*
 * Base contract for one-way conversion; mapAll maps array elements in order and throws
 * NullPointerException on a null array.
 */
package com.dorlarel.application.framework.mappers;

import java.util.ArrayList;
import java.util.List;

abstract class Mapper<T, R> {

    public abstract R map(T e);

    public List<R> mapAll(T[] ns) {

        List<R> list = new ArrayList<>(ns.length);

        for (T n : ns) {
            list.add(map(n));
        }

        return list;
    }
}
