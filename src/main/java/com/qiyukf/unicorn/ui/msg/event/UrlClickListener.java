/*
 * Click handler for a product card: it passes the attachment's URL, with the holder's context, to
 * the app-registered message item click listener, and does nothing when none is registered.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.unicorn.SdkContext;

class UrlClickListener implements View.OnClickListener {

    final ProductViewHolder holder;

    UrlClickListener(ProductViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        if (SdkContext.getOptions().onMessageItemClickListener != null) {
            SdkContext.getOptions().onMessageItemClickListener.onURLClicked(holder.context, holder.productAttachment.getUrl());
        }
    }

}
