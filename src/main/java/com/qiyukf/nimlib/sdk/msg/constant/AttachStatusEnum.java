/*
 * States of an attachment's transfer: default, transferring, transferred, failed.
 */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferring,
    transferred,
    fail
}
