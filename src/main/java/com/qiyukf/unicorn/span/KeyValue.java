/*
 * Read-only pair of a key string and a value string, fixed by the constructor.
 */
package com.qiyukf.unicorn.span;

public class KeyValue {

    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
