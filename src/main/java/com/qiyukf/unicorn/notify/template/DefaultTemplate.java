/*
 * Attachment class tagged with message type 204, adding nothing to CustomAttachment.
 */
package com.qiyukf.unicorn.notify.template;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(204)
public class DefaultTemplate extends CustomAttachment {
}
