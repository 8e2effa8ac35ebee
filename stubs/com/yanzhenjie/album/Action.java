package com.yanzhenjie.album;

/**
 * Stand-in (album picker): the result or cancel callback of a picker call.
 */
public interface Action<T> {
    void onAction(T result);
}
