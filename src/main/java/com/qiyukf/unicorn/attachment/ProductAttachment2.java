package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

/**
 * Bound to custom message type 10102. Declares no fields of its own.
 */
@MessageType(10102)
public class ProductAttachment2 extends CustomAttachment {

}
