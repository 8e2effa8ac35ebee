/*
 * Attachment class tagged with message type 50, adding no fields.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

@MessageType(50)
public class ServiceAttachment extends CustomAttachment {

}
