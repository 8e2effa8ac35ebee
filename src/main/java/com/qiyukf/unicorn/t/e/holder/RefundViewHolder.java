/*
 * Message view holder for a refund-detail template. inflateContentView looks up the label, state
 * icon, state text and item container in the refund layout. bindContent casts the attachment to a
 * refund element and resets only the label.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.RefundDetailElement;

public class RefundViewHolder extends MessageViewHolder {

    private TextView labelView;
    private ImageView stateIcon;
    private TextView stateView;
    private LinearLayout container;

    @Override
    protected void bindContent() {
        RefundDetailElement attachment = (RefundDetailElement) message.getAttachment();
        labelView.setText(null);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_refund;
    }

    @Override
    protected void inflateContentView() {
        // All four views are looked up once here, while bindContent touches only the label. The
        // other three references stay as set for any later code in this holder.
        labelView = (TextView) findViewById(R.id.ysf_tv_refund_label);
        stateIcon = (ImageView) findViewById(R.id.ysf_iv_refund_state_icon);
        stateView = (TextView) findViewById(R.id.ysf_tv_refund_state);
        container = (LinearLayout) findViewById(R.id.ysf_ll_refund_item_container);
    }
}
