/*
 * Click handler for a product card: it passes the card attachment's activity link, with the
 * holder's context, to the app-registered message item click listener, and does nothing when no
 * listener is registered.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.unicorn.SdkContext;

class ActivityHrefClickListener implements View.OnClickListener {

    final ProductViewHolder holder;

    ActivityHrefClickListener(ProductViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        if (SdkContext.getOptions().onMessageItemClickListener != null) {
            SdkContext.getOptions().onMessageItemClickListener.onURLClicked(holder.context, holder.productAttachment.getActivityHref());
        }
    }
}
