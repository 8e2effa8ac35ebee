/*
 * Shows an order logistics card with a label, a title, a transport info block and a more control.
 * The expanded state lives on the attachment itself. A tap on more marks the attachment enabled
 * and hides the control, and every later bind reads that flag, so the card stays expanded when the
 * row is recycled and rebound.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.OrderLogisticElement;
import com.qiyukf.unicorn.task.ToastUtils2;

public class LogisticViewHolder extends MessageViewHolder implements View.OnClickListener {
    private TextView labelView;
    private TextView titleView;
    private LinearLayout transportInfo;

    private View moreLayout;

    private View footerLayout;
    private TextView footerText;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_logistic;
    }

    @Override
    protected void inflateContentView() {
        this.labelView = (TextView) findViewById(R.id.ysf_tv_logistic_label);
        this.titleView = (TextView) findViewById(R.id.ysf_tv_logistic_title);
        this.transportInfo = (LinearLayout) findViewById(R.id.ysf_logistic_transport_info);
        this.moreLayout = findViewById(R.id.ysf_logistic_more_layout);
        this.footerLayout = findViewById(R.id.ysf_bot_footer_layout);
        this.footerText = (TextView) findViewById(R.id.ysf_bot_footer_text);

        // The listener is set once, when the views are found; onClick tells the views apart by
        // identity.
        this.moreLayout.setOnClickListener(this);
    }

    @Override
    protected void refreshContent() {
        OrderLogisticElement attachment = (OrderLogisticElement) this.message.getAttachment();
        attachment.getClass();
        this.labelView.setText(null);
        attachment.getLogistic().getClass();
        this.titleView.setText(null);
        // a reused row shows "more" again unless this message was expanded
        this.moreLayout.setVisibility(attachment.isEnabled() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == this.moreLayout) {
            // Only a message that is still valid can be expanded; otherwise a toast is shown and
            // the flag stays unchanged.
            if (isMessageValid()) {
                OrderLogisticElement attachment = (OrderLogisticElement) this.message.getAttachment();
                // Setting the flag before hiding keeps the next refreshContent consistent with
                // what is shown now.
                attachment.setEnabled(true);
                this.moreLayout.setVisibility(View.GONE);
            } else {
                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
            }
        }
    }
}
