/*
 * Attachment class tagged with message type 55, adding no fields.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(55)
public class RichAttachment extends CustomAttachment {

}
