/*
 * Attachment with no fields of its own, tagged with message type 11125.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(11125)
public class Attachment extends CustomAttachment {

}
