package com.qiyukf.nimlib.ipc;

/**
 * The observers' side of ObserverDispatcher; the tree reads only its log tag.
 */
public class ObserverRegistry {

    /**
     * Log tag string only; the class holds no observers itself.
     */
    public static final String TAG = "ObserverRegistry";
}
