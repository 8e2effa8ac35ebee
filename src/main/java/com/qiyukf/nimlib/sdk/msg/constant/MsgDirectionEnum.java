/*
 * Out for messages from this account, In for messages from others.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
