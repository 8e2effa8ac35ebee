/*
 * Click handler that hands the holder's context and the product attachment's handler tag to the
 * reselect listener that the attachment itself supplies.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

class ProductReselectClickListener implements View.OnClickListener {

    final ProductViewHolder holder;

    ProductReselectClickListener(ProductViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        holder.productAttachment.getProductReslectOnclickListener().onClick(holder.context, holder.productAttachment.getHandlerTag());
    }
}
