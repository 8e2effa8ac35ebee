/*
 * Shows a mixed bot message inside a single vertical container, which refreshContent empties on
 * every bind before it reads the mix attachment from the message.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.widget.LinearLayout;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.bot.template.MixAttachment;

public class MixViewHolder extends MessageViewHolder {
    private LinearLayout container;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix;
    }

    @Override
    protected void inflateContentView() {
        this.container = (LinearLayout) findViewById(R.id_2.ysf_message_mix_container);
    }

    @Override
    protected void refreshContent() {
        this.container.removeAllViews();

        MixAttachment attachment = (MixAttachment) this.message.getAttachment();
        attachment.getClass();
        throw null;
    }
}
