/*
 * Shows an order detail card with status, recipient and address lines, an optional order block
 * with its own item list, and a click on the whole card. The order block is shown only when its
 * text test passes and is otherwise collapsed. The card click forwards a URL to the host app's
 * message item click listener from the SDK options, and does nothing when none is configured.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.notify.template.element.OrderDetailElement;

public class OrderDetailViewHolder extends MessageViewHolder {
    private TextView labelView;
    private TextView statusView;
    private TextView personView;
    private TextView addressView;

    private View orderContainer;
    private TextView orderText;
    private LinearLayout itemContainer;

    private LinearLayout parentLayout;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_order_detail;
    }

    @Override
    protected void inflateContentView() {
        this.labelView = (TextView) findViewById(R.id.ysf_tv_order_detail_label);
        this.statusView = (TextView) findViewById(R.id.ysf_tv_order_detail_status);
        this.personView = (TextView) findViewById(R.id.ysf_tv_order_detail_person);
        this.addressView = (TextView) findViewById(R.id.ysf_tv_order_detail_address);

        this.orderContainer = findViewById(R.id.ysf_ll_order_detail_order_container);
        this.orderText = (TextView) findViewById(R.id.ysf_tv_order_detail_order);
        this.itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_order_detail_order_item_container);

        this.parentLayout = (LinearLayout) findViewById(R.id.ll_message_item_detail_parent);
    }

    @Override
    protected void refreshContent() {
        final OrderDetailElement order = (OrderDetailElement) this.message.getAttachment();
        // A null attachment returns before any view or the click listener is updated.
        if (order == null) {
            return;
        }

        this.labelView.setText(null);
        this.statusView.setText(null);
        this.personView.setText(null);
        this.addressView.setText(null);

        if (!TextUtils.isEmpty(null)) {
            this.orderContainer.setVisibility(View.VISIBLE);
            this.orderText.setText(null);

            this.itemContainer.removeAllViews();
            throw null;
        } else {
            // GONE rather than INVISIBLE, so the empty order block takes no space in the card.
            this.orderContainer.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it captures this message's order and not one
        // from an earlier bind of the recycled row.
        this.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order.getClass();
                if (!TextUtils.isEmpty(null)) {
                    OnMessageItemClickListener listener = SdkContext.getOptions().onMessageItemClickListener;
                    // The listener is optional in the options; without one the click is ignored.
                    if (listener != null) {
                        order.getClass();
                        listener.onURLClicked(OrderDetailViewHolder.this.context, null);
                    }
                }
            }
        });
    }
}
