package com.qiyukf.unicorn.api.event;

import android.content.Context;

/**
 * An SDK event that the host handles (the host's event factory hands these in): it gets the
 * event's entry and reports through the callback; onDenyEvent says whether it took a denial.
 */
public interface UnicornEventBase<T> {

    void onEvent(T entry, Context context, EventCallback callback);

    /**
     * True when the host took the denial itself.
     */
    boolean onDenyEvent(Context context, T entry);
}
