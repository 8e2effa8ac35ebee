package com.qiyukf.unicorn.ui.msg.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;

/**
 * Row for a product card: the title opens the product's page and the activity link its activity;
 * the buttons send the card to the service, let the visitor pick another product (only when the
 * host set a handler for it) and copy the page's address.
 */
public class ProductViewHolder extends MsgViewHolderBase {

    /**
     * Package-visible, so the listeners read the attachment of the message bound last, at the
     * moment of the click.
     */
    ProductAttachment productAttachment;

    private TextView titleView;
    private View activityView;
    private View reselectButton;
    private View copyButton;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_product;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findViewById(R.id.ysf_tv_product_title);
        activityView = findViewById(R.id.ysf_tv_product_activity);
        reselectButton = findViewById(R.id.ysf_btn_product_reselect);
        copyButton = findViewById(R.id.ysf_btn_product_copy);
        // These listeners are made once per inflated view and take the holder, so rebinding to
        // another message needs no new ones.
        titleView.setOnClickListener(new UrlClickListener(this));
        activityView.setOnClickListener(new ActivityHrefClickListener(this));
        reselectButton.setOnClickListener(new ProductReselectClickListener(this));
        findViewById(R.id.ysf_btn_product_send).setOnClickListener(new ProductSendClickListener(this));
    }

    @Override
    protected void bindContentView() {
        productAttachment = (ProductAttachment) message.getAttachment();
        titleView.setText(productAttachment.getTitle());
        // Without an href the activity link is hidden.
        activityView.setVisibility(TextUtils.isEmpty(productAttachment.getActivityHref()) ? View.GONE : View.VISIBLE);
        reselectButton.setVisibility(productAttachment.getProductReslectOnclickListener() == null ? View.GONE : View.VISIBLE);
        // Unlike the other buttons, this listener is replaced on every bind, with the URL fixed at
        // bind time.
        copyButton.setOnClickListener(new CopyClickListener(this, productAttachment.getUrl()));
    }
}
