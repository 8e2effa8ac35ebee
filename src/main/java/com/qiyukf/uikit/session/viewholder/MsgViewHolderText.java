package com.qiyukf.uikit.session.viewholder;

import android.widget.TextView;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.unicorn.R;

/**
 * Row of a text message: the text in a bubble, on the right when the visitor sent it.
 */
public class MsgViewHolderText extends MsgViewHolderBase {

    protected TextView bodyTextView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.ysf_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // A null content shows empty text.
        bodyTextView.setText(message.getContent());
        // Set on every bind because a reused row may have shown the other direction.
        bodyTextView.setGravity(message.getDirect() == MsgDirectionEnum.Out
                ? android.view.Gravity.END : android.view.Gravity.START);
    }
}
