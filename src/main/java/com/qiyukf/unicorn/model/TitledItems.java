/*
 * Plain holder that pairs a title with a list of strings. setItems keeps the caller's list
 * reference, so later changes to that list show through getItems.
 */
package com.qiyukf.unicorn.model;

import java.util.List;

public class TitledItems {
    private String title;
    private List<String> items;

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
