/*
 * Wraps an integer status that counts as on only when it equals 1.
 */
package com.qiyukf.nimlib.friend;

public class StatusFlag {
    private int status;

    public StatusFlag(int status) {
        this.status = status;
    }

    public boolean isOn() {
        return status == 1;
    }
}
