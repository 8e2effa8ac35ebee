package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's (com.tencent.tauth, not served by Maven) result listener. The app only
 * creates one; nothing calls it.
 */
public interface IUiListener {
}
