/*
 * Event view holder with a retry-connect button. While the attachment reports a retry in progress,
 * bindContentView disables the button and greys its text. A click asks the adapter's queue
 * listener to request again, flags the attachment as retrying and updates the stored message, so
 * the next bind shows the disabled state.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.attachment.RetryAttachment;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

public class RetryConnectViewHolder extends EventBaseViewHolder {
    private RetryAttachment attachment;

    @Override
    protected void onButtonClick(View view) {
        // With no queue listener the click does nothing, and the attachment is not flagged.
        if (getAdapter().getQueueEventListener() != null) {
            getAdapter().getQueueEventListener().reRequestEvent();
            attachment.setRetrying(true);
            NIMClient.getService(YsfService.class).updateMessage(message, true);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The attachment is cached here, and onButtonClick relies on it, so a bind must happen
        // before a click.
        attachment = (RetryAttachment)message.getAttachment();
        // Rich text is laid out at a maximum width of 202dp converted to pixels.
        ImageLoader.setRichText(titleView, null, ScreenUtils2.dpToPx(202.0F),
            message.getSessionId());

        if (attachment.isRetrying()) {
            // The 999999 grey marks the disabled state and the 666666 grey the clickable one.
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
        } else {
            actionButton.setEnabled(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        }
        actionButton.setText(R.string.ysf_retry_connect);
    }
}
