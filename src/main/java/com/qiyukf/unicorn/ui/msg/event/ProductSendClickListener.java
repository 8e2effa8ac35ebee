/*
 * Click handler that sends the product card shown in the holder as a new custom message in the
 * same session. It refuses with a toast when a robot serves the session or when the session can't
 * send. It sends a copy of the attachment, so the displayed card's own attachment is left
 * unchanged.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.task.ToastUtils2;

class ProductSendClickListener implements View.OnClickListener {

    final ProductViewHolder holder;

    ProductSendClickListener(ProductViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        //当前会话被机器人接待，返回
        if (SdkContext.getSessionManager().getStaffType(holder.message.getSessionId()) == 1) {
            ToastUtils2.showLongToast(R.string.ysf_send_card_robot);
            return;
        }
        if (!SessionHelper.checkSendable(false)) {
            ToastUtils2.showLongToast(R.string.ysf_send_card_error);
            return;
        }
        // The clone is edited and sent; if cloning yields null, nothing is sent and no toast
        // appears.
        ProductAttachment productAttachment = holder.productAttachment.clone();

        if (productAttachment != null) {
            // On the copy, both flags are set to 0 and the action text is cleared before the
            // message is built with the Ysf session type.
            productAttachment.setSendByUser(0);
            productAttachment.setAuto(0);
            productAttachment.setActionText("");
            SessionHelper.sendMessage(MessageBuilder.createCustomMessage(holder.message.getSessionId(), SessionTypeEnum.Ysf, productAttachment));
        }

    }

}
