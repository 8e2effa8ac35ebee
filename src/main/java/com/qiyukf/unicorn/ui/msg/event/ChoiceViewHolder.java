/*
 * Renders a choice message whose items can be picked in two ways: inline, through the template
 * hooks getCategoryItems, bindTitle and bindData, or in a CategoryDialog when
 * options.categoryDialogStyle is positive. Both paths end in sendCategoryReply. That method
 * rejects expired messages against the session manager's request timeout and updates the message
 * status. It then saves the chosen label as a local text message and queues a StaffRequestState.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.message.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.attachment.ChoiceAttachment;
import com.qiyukf.unicorn.model.StaffRequestState;
import com.qiyukf.unicorn.model.UsageRecord;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.widget.dialog.CategoryDialog;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.List;

public class ChoiceViewHolder extends ViewHolderTemplate {
    @Override
    protected String getFooter() {
        return null;

    }

    @Override
    protected void bindContentView() {

        // The template binding runs first, so the inline view is set up before the dialog path is
        // tried.
        super.bindContentView();

        showCategoryDialog(message);
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected boolean isAvailable() {

        ChoiceAttachment attachment = (ChoiceAttachment)message.getAttachment();
        // Expiry compares the message age with the request timeout. For example, an elapsed time
        // of 70000 against a timeout of 60000 makes the item unavailable, whatever the attachment
        // says.
        if ((System.currentTimeMillis() - message.getTime()) > SdkContext.getSessionManager()
            .getRequestTimeout()) {
            return false;
        }

        return attachment.isAvailable();
    }

    @Override
    protected void bindData(Object model) {
        UsageRecord item = (UsageRecord)model;

        sendCategoryReply(message, item);
    }

    @Override
    protected void bindTitle(TextView titleView, Object model) {
        UsageRecord item = (UsageRecord)model;

        // Both the inline title and the dialog label use the record's url field as the visible
        // text.
        titleView.setText(item.url);
    }

    private void showCategoryDialog(final IMMessage msg) {
        YSFOptions options = SdkContext.getOptions();
        final ChoiceAttachment choiceAttachment = (ChoiceAttachment)msg.getAttachment();
        final int categoryDialogStyle = options.categoryDialogStyle;

        // A style of zero or less means no dialog: the attachment is only refreshed and the inline
        // list is used.
        if (categoryDialogStyle <= 0) {
            choiceAttachment.refresh();
            return;
        }

        // The dialog is not reopened for a choice that is unavailable or already answered.
        if (!choiceAttachment.isAvailable() || choiceAttachment.isAnswered()) {
            return;
        }

        final List<UsageRecord> items = choiceAttachment.getItems();
        // labels is built in the same order as items, so the index the dialog reports maps
        // straight back through items.get(index).
        String[] labels = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).url;
        }

        // Style 1 centres the dialog, and any other positive style anchors it at the bottom.
        int gravity = (categoryDialogStyle == 1) ? Gravity.CENTER : Gravity.BOTTOM;
        Context context = this.context;
        choiceAttachment.refresh();
        CategoryDialog dialog = new CategoryDialog(context, gravity, false);
        dialog.setTitle(getTitle());
        dialog.setItems(labels);
        dialog.setOnClickListener(new UnicornDialog.OnClickListener() {
            @Override
            public void onClick(int index) {
                sendCategoryReply(msg, items.get(index));
            }
        });
        dialog.show();
        // The choice is marked answered as soon as the dialog shows, so later binds return at the
        // check above instead of opening it again. The status update then stores that change on
        // the message.
        choiceAttachment.setAnswered(true);

        NIMClient.getService(YsfService.class).updateIMMessageStatus(msg, true);
    }

    @Override
    protected List<UsageRecord> getCategoryItems() {
        ChoiceAttachment attachment = (ChoiceAttachment)message.getAttachment();
        // An unavailable attachment yields an empty list, so no inline items are drawn.
        if (!attachment.isAvailable()) {
            return new ArrayList<>();
        }
        return attachment.getItems();
    }

    private void sendCategoryReply(IMMessage message, UsageRecord item) {
        ChoiceAttachment attachment = (ChoiceAttachment)message.getAttachment();
        // An expired message gets a toast and a status update only: no text message and no staff
        // request are created.
        if ((System.currentTimeMillis() - message.getTime()) > SdkContext.getSessionManager()
            .getRequestTimeout()) {
            ToastUtils2.showLongToast(context.getString(R.string.ysf_message_expired_and_input_message_use_service));
            NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);
            return;
        }

        if (!attachment.isAvailable()) {
            return;
        }

        // ui
        attachment.setLocked(false);
        // The status update stores the attachment change made just above before the reply is
        // built.
        NIMClient.getService(YsfService.class).updateIMMessageStatus(message, true);

        // Echoes the chosen label as a text message in the session, marks it as successful and
        // saves it to local storage.
        IMMessage textMessage =
            MessageBuilder.createTextMessage(this.message.getSessionId(), SessionTypeEnum.Ysf, item.url);
        textMessage.setStatus(MsgStatusEnum.success);
        NIMClient.getService(YsfService.class).saveMessageToLocal(textMessage, true);

        // request
        StaffRequestState request = new StaffRequestState(message.getSessionId());
        // The request carries the picked record and its media type. It is handed to the session
        // manager, which holds the pending staff requests.
        request.setActive(true);
        request.setRecord(item);
        request.setMediaType(item.mediaType);

        attachment.refresh();
        request.setWaiting(false);
        SdkContext.getSessionManager().addStaffRequest(request);
    }

}
