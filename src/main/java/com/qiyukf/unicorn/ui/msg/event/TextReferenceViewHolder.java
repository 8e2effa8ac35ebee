/*
 * Text bubble for a reply that quotes an earlier message. It extends the plain text holder, adds a
 * quote area shown at inflate time, and reads the quote attachment when binding. Its text hook
 * reads a "content" string and renders it either as custom emoji or as rich text.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.uikit.session.emoji.MoonUtil;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.attachment.notification.ReferenceAttachment;
import com.qiyukf.unicorn.task.ImageLoader;

/**
 * 引用消息气泡
 */
public class TextReferenceViewHolder extends MsgViewHolderText {

    private TextView referenceText;
    private ImageView referenceIcon;

    private ReferenceAttachment attachment;

    @Override
    protected void bindContentView() {

        // setText reads this field, so it is assigned before the superclass bind runs, in case
        // that bind triggers the text hook.
        attachment = (ReferenceAttachment) message.getAttachment();

        super.bindContentView();

        // The quoted text and icon start hidden on every bind, so a recycled view shows none of
        // the previous message's quote.
        referenceText.setVisibility(View.GONE);
        referenceIcon.setVisibility(View.GONE);

        attachment.getClass();
        throw null;
    }


    @Override
    protected void inflateContentView() {
        super.inflateContentView();

        // The quote container is made visible once at inflate; only its child views are hidden per
        // bind.
        LinearLayout referenceLayout = (LinearLayout) findViewById(R.id.ll_ysf_message_item_text_reference);
        referenceText = (TextView) findViewById(R.id.tv_ysf_message_item_text_reference);
        referenceIcon = (ImageView) findViewById(R.id.iv_ysf_message_item_text_reference);
        referenceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setText(TextView textView) {
        attachment.getClass();
        attachment.getClass();
        // The message text is the "content" key of a JSON object.
        String content = CommonUtils.optString(CommonUtils.toJsonObject(null), "content");

        // Content recognised as a custom emoji message is rendered with emoji images; any other
        // content goes through the rich-text loader at the rich-image maximum bubble width.
        if (MoonUtil.isCustomEmojiMessage(content)) {
            textView.setText(MoonUtil.replaceEmojiEmoticons(context, content, textView));
        } else {
            int width = (int) textView.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
            ImageLoader.setRichText(textView, content, width, message.getSessionId());
        }
    }
}
