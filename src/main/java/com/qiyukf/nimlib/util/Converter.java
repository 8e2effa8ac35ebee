package com.qiyukf.nimlib.util;

/**
 * Maps one value to another; used for mapping, filtering and grouping collections.
 */
public interface Converter<T, S> {

    /**
     * Called once per element. It may throw no checked exceptions.
     */
    S apply(T data);
}
