/*
 * Json bean that maps the tab_id, action and list keys onto a tab id, a TabAction and a list of
 * TabInfo, and each of these can also be set by hand. title has no JsonField key and is set
 * through setTitle.
 */
package com.qiyukf.unicorn.tab;

import com.qiyukf.nimlib.message.json.JsonBean;
import com.qiyukf.nimlib.message.json.annotation.JsonField;

import java.util.List;

public class TabForm implements JsonBean {


    @JsonField("tab_id")
    private String tabId;
    @JsonField("action")
    private TabAction action;

    @JsonField("list")
    private List<TabInfo> list;
    private String title;

    public TabAction getAction() {
        return action;
    }

    public void setAction(TabAction action) {
        this.action = action;
    }

    /**
     * The field starts null, so this returns null until a list is set or bound.
     */
    public List<TabInfo> getList() {
        return list;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setList(List<TabInfo> list) {
        this.list = list;
    }

}
