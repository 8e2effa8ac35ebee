package com.qiyukf.unicorn.api.event.entry;

/**
 * What the host's handler of a request-staff event answers: whether the visitor is to be served by
 * a human agent only.
 */
public class RequestStaffEntry {

    /**
     * Set only by the constructor. With no setter, the answer can't change later.
     */
    private boolean humanOnly;

    public RequestStaffEntry(boolean humanOnly) {
        this.humanOnly = humanOnly;
    }

    public boolean isHumanOnly() {
        return humanOnly;
    }
}
