package com.qiyukf.nimlib.sdk.friend;

/**
 * The friend-service observers. The tree uses this type only as a key: its simple name starts the
 * keys that FriendDb hands to ObserverDispatcher.
 */
public interface FriendServiceObserve {
}
