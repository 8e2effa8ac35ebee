/*
 * Produces short English preview text for a message from the type of its attachment, and supplies
 * an EnglishStrings set for the caller.
 */
package com.qiyukf.nimlib.message.summary.impl;

import android.text.TextUtils;

import com.qiyukf.nimlib.message.summary.MessageSummaryProvider;
import com.qiyukf.nimlib.strings.EnglishStrings;
import com.qiyukf.nimlib.sdk.NimStrings;
import com.qiyukf.nimlib.sdk.msg.attachment.AudioAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.attachment.LocationAttachment;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.ysf.attach.attachment.YsfAttachment;

public class EnglishFallbackSummary implements MessageSummaryProvider {

    private EnglishStrings strings;

    @Override
    public String getSummary(IMMessage message) {
        // The checks run in order and the first matching attachment type wins; a message with no
        // attachment, or with any other attachment type, gets the empty string.
        String content = "";
        if (message.getAttachment() instanceof AudioAttachment) {
            content = "[Voice]";
        } else if (message.getAttachment() instanceof ImageAttachment) {
            content = "[picture]";
        } else if (message.getAttachment() instanceof FileAttachment) {
            content = "[File]";
        } else if (message.getAttachment() instanceof LocationAttachment) {
            content = "[Location]";
        } else if (message.getAttachment() instanceof YsfAttachment) {
            // A Ysf attachment shows its own content, or a fixed label when that content is null
            // or empty.
            if (TextUtils.isEmpty(((YsfAttachment) message.getAttachment()).getContent())) {
                content = "Custom Message";
            } else {
                content = ((YsfAttachment) message.getAttachment()).getContent();
            }
        }
        return content;
    }

    @Override
    public NimStrings getStrings() {
        // The strings object is created on the first call, and the same instance is returned
        // afterwards.
        if (strings == null) {
            strings = new EnglishStrings();
        }
        return strings;
    }

}
