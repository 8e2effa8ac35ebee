package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

/**
 * 贴纸
 */

@MessageType(11111)
public class StickerAttachment extends CustomAttachment {

}
