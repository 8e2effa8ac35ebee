package com.qiyukf.unicorn.attachment;

import com.qiyukf.unicorn.model.message.CustomAttachment;
import com.qiyukf.unicorn.annotation.MessageType;

/**
 * 机器人评价
 */

@MessageType(10100)
public class BotEvaluateAttachment extends CustomAttachment {

}
