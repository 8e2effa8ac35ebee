/*
 * Attachment class tagged with message type 41, adding no fields.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(41)
public class TipAttachment extends CustomAttachment {
}
