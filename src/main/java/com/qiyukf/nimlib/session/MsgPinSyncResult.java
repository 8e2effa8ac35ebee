package com.qiyukf.nimlib.session;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pinned messages of a session as the server returned them: the sync time, whether the list
 * replaced the stored one, and the pins.
 */
public class MsgPinSyncResult implements Serializable {

    private final long time;

    private final boolean changed;

    private final ArrayList<SessionEntry> pins;

    /**
     * When changed is false the stored pins stay; the list is stored as given and not copied.
     */
    public MsgPinSyncResult(long time, boolean changed, ArrayList<SessionEntry> pins) {
        this.time = time;
        this.changed = changed;
        this.pins = pins;
    }
}
