package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

/**
 * What the SDK tells the host's permission event: the scene asking (0 for picking photos) and the
 * permissions it needs.
 */
public class RequestPermissionEventEntry {

    /**
     * Scene 0 is picking photos.
     */
    private int scenesType;
    private List<String> permissionList;

    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show here.
     */
    public void setPermissionList(List<String> permissionList) {
        this.permissionList = permissionList;
    }
}
