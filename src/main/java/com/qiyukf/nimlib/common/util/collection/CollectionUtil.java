/*
 * Checks collections for emptiness, treating null as empty, and joins their items into a string;
 * the two-argument join renders each item with String.valueOf through the three-argument one.
 */
package com.qiyukf.nimlib.common.util.collection;

import java.util.Collection;
import java.util.function.Function;

public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> String join(Collection<T> collection, String separator) {
        return join(collection, separator, String::valueOf);
    }

    public static <T> String join(Collection<T> collection, String separator, Function<T, String> toText) {
        StringBuilder builder = new StringBuilder();
        for (T item : collection) {
            // Testing the builder length rather than a first-item flag means items that render as
            // empty text add no separator, so "", "a", "b" joined with "," give "a,b".
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(toText.apply(item));
        }
        return builder.toString();
    }
}
