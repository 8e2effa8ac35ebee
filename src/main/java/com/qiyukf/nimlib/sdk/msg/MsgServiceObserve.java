package com.qiyukf.nimlib.sdk.msg;

/**
 * The message-service observers. The tree uses this type only as a key: its simple name starts the
 * keys that the response handlers hand to ObserverDispatcher.
 */
public interface MsgServiceObserve {
}
