package com.qiyukf.nimlib.session;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of collected items, with the server time the page was taken at.
 */
public class CollectInfoPage implements Serializable {

    private final long time;

    private final ArrayList<Session> sessions;

    /**
     * The list is stored as given and not copied.
     */
    public CollectInfoPage(long time, ArrayList<Session> sessions) {
        this.time = time;
        this.sessions = sessions;
    }
}
