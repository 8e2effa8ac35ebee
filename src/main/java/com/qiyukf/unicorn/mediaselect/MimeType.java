package com.qiyukf.unicorn.mediaselect;

import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds of media the picker may offer.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    final String pattern;

    MimeType(String pattern) {
        this.pattern = pattern;
    }

    /**
     * A new mutable set on each call, so callers may change it.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
