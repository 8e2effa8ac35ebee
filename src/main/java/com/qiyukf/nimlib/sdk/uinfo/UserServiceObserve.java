package com.qiyukf.nimlib.sdk.uinfo;

/**
 * The user-info observers. The tree uses this type only as a key: its simple name starts the key
 * that FriendDb hands to ObserverDispatcher.
 */
public interface UserServiceObserve {
}
