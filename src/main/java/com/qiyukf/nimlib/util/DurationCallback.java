/*
 * Callback taking one elapsed duration, passed in as a long.
 */
package com.qiyukf.nimlib.util;

public interface DurationCallback {

    void onElapsed(long elapsed);

}
