/*
 * Holds an optional list of strings with an enabled flag that defaults to false.
 */
package com.qiyukf.unicorn.model;

import java.util.ArrayList;
import java.util.List;

public class StringListHolder {

    private List<String> items;

    private boolean enabled = false;

    public List<String> getItems() {
        // When items is null, a new empty list is returned on every call, so adding to it stores
        // nothing.
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
