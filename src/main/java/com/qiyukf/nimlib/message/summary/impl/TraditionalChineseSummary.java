/*
 * Gives Traditional Chinese preview text for a message based on which attachment class it carries,
 * and lazily provides a TraditionalChineseStrings set.
 */
package com.qiyukf.nimlib.message.summary.impl;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.summary.MessageSummaryProvider;
import com.qiyukf.nimlib.strings.TraditionalChineseStrings;
import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;

public class TraditionalChineseSummary implements MessageSummaryProvider {

    private TraditionalChineseStrings strings;

    @Override
    public String getSummary(IMMessage message) {
        // Branches are checked in order and the first instanceof match sets the label; anything
        // else, including a missing attachment, leaves the empty string.
        String content = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            content = "[語音]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            content = "[圖片]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            content = "[文件]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            content = "[位置]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // TextUtils.isEmpty treats both null and empty content as missing, and in that case
            // the fixed label replaces the Ysf attachment's content.
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                content = "自定義消息";
            } else {
                content = ((YsfAttachment) message.getAttachment()).getContent();
            }
        }
        return content;
    }

    @Override
    public NimStrings getStrings() {
        // The first call creates the instance; every later call returns that same one.
        if (strings == null) {
            strings = new TraditionalChineseStrings();
        }
        return strings;
    }

}
