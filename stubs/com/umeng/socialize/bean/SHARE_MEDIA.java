package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (com.umeng.socialize): the platforms the app signs in
 * with.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
