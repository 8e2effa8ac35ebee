/*
 * Chat bubble that offers to leave the service queue. Binding shows the attachment content as a
 * rich-text title and sets the button to the "cancel queueing" text, greyed and disabled once the
 * attachment is marked canceled. A click marks it canceled, notifies the adapter's queue listener
 * and saves the changed message.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.attachment.notification.QueueCancelAttachment;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

/**
 * 取消排队
 */

public class QueueCancelViewHolder extends EventBaseViewHolder {

    private QueueCancelAttachment attachment;

    @Override
    protected void onButtonClick(View view) {
        // Acts at most once: after the canceled flag is set, later clicks do nothing. Without a
        // queue listener the flag is not set either.
        if (!attachment.isCanceled() && getAdapter().getQueueEventListener() != null) {
            attachment.setCanceled(true);
            getAdapter().getQueueEventListener().quitQueueEvent();
            // Saving the updated message keeps the canceled flag, so a later bind shows the
            // disabled button.
            NIMClient.getService(YsfService.class).updateMessage(message, true);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        attachment = (QueueCancelAttachment) message.getAttachment();
        // 202 dp is converted to pixels as the title's maximum rich-text width.
        ImageLoader.setRichText(titleView, attachment.getContent(), ScreenUtils2.dpToPx(202.0F), message.getSessionId());
        actionButton.setText(attachment.getContent());
        // Both branches set the same label; only the enabled state and the colour (grey 999999 vs
        // 666666) differ.
        if (attachment.isCanceled()) {
            actionButton.setEnabled(false);
            actionButton.setTextColor(this.context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
        } else {
            actionButton.setEnabled(true);
            actionButton.setTextColor(this.context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setText(context.getString(R.string.ysf_cancel_in_queue));
        }
    }
}
