/*
 * Shows a bot mixed reply. The attachment's label goes into a text view, and the question
 * container is emptied on each bind so rows from a message shown earlier in this recycled holder
 * do not remain.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.template.MixReplyTemplate;

public class MixReplyViewHolder extends MessageViewHolder {

    private TextView labelView;
    private LinearLayout questionContainer;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_mix_reply;
    }

    @Override
    protected void inflateContentView() {
        this.labelView = (TextView) findViewById(R.id.ysf_tv_mix_reply_label);
        this.questionContainer = (LinearLayout) findViewById(R.id.ysf_ll_mix_reply_question_container);
    }

    @Override
    protected void refreshContent() {
        MixReplyTemplate attachment = (MixReplyTemplate) this.message.getAttachment();

        attachment.getClass();
        this.labelView.setText(attachment.getLabel());
        this.questionContainer.removeAllViews();
    }
}
