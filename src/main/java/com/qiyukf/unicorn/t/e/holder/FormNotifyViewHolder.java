/*
 * Shows a bot form notification row and, for one message at a time, a full-screen dialog for
 * filling the form in. A static uuid shared by every instance of this holder marks which message
 * may have its dialog open. Both refreshContent and the expand button go through showFormDialog,
 * which opens only when that uuid matches this row's message and this holder has no dialog yet.
 * Closing the dialog by close, placeholder or submit runs onDismiss, which clears the shared uuid
 * and the dialog field so another form can open next.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.notify.template.element.BotFormElement;
import com.qiyukf.unicorn.task.ScreenUtils2;
import com.qiyukf.unicorn.task.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FormNotifyViewHolder extends MessageViewHolder implements View.OnClickListener, DialogInterface.OnDismissListener {
    /**
     * Shared by all instances; once set, no other message can claim the form, because both
     * setOpenUuid and the expand click write it only while it is null.
     */
    private static String openUuid;

    private TextView titleView;
    private View expandView;

    private BotFormElement formAttachment;
    private final List<FormItem> formItems = new ArrayList<>();
    private Dialog formDialog;
    private View placeholderView;
    private View closeView;
    private Button submitButton;

    /**
     * First caller wins: a later uuid is ignored until onDismiss resets the field, so calling this
     * for message B while A's dialog is open changes nothing.
     */
    public static void setOpenUuid(String uuid) {
        if (openUuid == null) {
            openUuid = uuid;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_notify;
    }

    @Override
    protected void inflateContentView() {
        this.titleView = (TextView) findViewById(R.id.ysf_message_form_title);
        this.expandView = findViewById(R.id.ysf_message_form_expand);
    }

    @Override
    protected void refreshContent() {
        this.formAttachment = (BotFormElement) this.message.getAttachment();
        this.formAttachment.getClass();
        this.titleView.setText(null);
        this.expandView.setVisibility(this.formAttachment.isCommitted() ? View.GONE : View.VISIBLE);
        this.expandView.setOnClickListener(this);

        // An uncommitted form retries the dialog on every bind, including after the row is
        // recycled; showFormDialog itself filters by uuid and by an existing dialog.
        if (!this.formAttachment.isCommitted()) {
            showFormDialog();
        }
    }

    private void showFormDialog() {
        // only the message whose uuid was marked as open shows the dialog
        if (!TextUtils.equals(openUuid, this.message.getUuid())) {
            return;
        }

        // Stops a second dialog from this holder when refreshContent runs again while one is still
        // showing.
        if (this.formDialog != null) {
            return;
        }

        getAdapter().getListener().shouldCollapseInputPanel();

        this.formDialog = new Dialog(this.context, R.style.ysf_form_dialog_style);
        this.formDialog.setContentView(R.layout.ysf_popup_window_form);
        this.formDialog.setOnDismissListener(this);
        WindowManager.LayoutParams layoutParams = this.formDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        TextView titleView = (TextView) this.formDialog.findViewById(R.id.ysf_message_form_window_title);
        LinearLayout container = (LinearLayout) this.formDialog.findViewById(R.id.ysf_message_form_window_item_container);
        this.placeholderView = this.formDialog.findViewById(R.id.ysf_message_form_window_placeholder);
        this.closeView = this.formDialog.findViewById(R.id.ysf_message_form_window_close);
        this.submitButton = (Button) this.formDialog.findViewById(R.id.ysf_message_form_window_submit);
        this.formAttachment.getClass();
        titleView.setText(null);
        this.placeholderView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // Emptied for each new dialog so the submit loop only sees items belonging to the current
        // one.
        this.formItems.clear();
        this.formDialog.show();
    }

    private void dismissFormDialog() {
        if (this.formDialog != null) {
            // The keyboard is hidden through the dialog's decor view before dismissal; dismiss
            // then triggers onDismiss, which resets the shared state.
            ScreenUtils2.hideSoftInput(this.formDialog.getWindow().getDecorView());
            this.formDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.expandView) {
            long msgSid = getMsgSessionId();
            // The form opens only when the message's session id is positive and equals the session
            // manager's current id for its session, and only if no message already holds the
            // shared uuid; an id of 5 against a current id of 7 gets the disabled toast.
            if (msgSid > 0 && msgSid == SdkContext.getSessionManager().getSessionId(this.message.getSessionId())) {
                if (openUuid == null) {
                    openUuid = this.message.getUuid();
                    showFormDialog();
                }
            } else {
                ToastUtils2.showToast(R.string.ysf_bot_form_disabled);
            }
        } else if (v == this.placeholderView || v == this.closeView) {
            dismissFormDialog();
        } else if (v == this.submitButton) {
            long msgSid = getMsgSessionId();
            // Same session test as the expand button; a stale form shows the toast and closes
            // instead of submitting.
            if (msgSid <= 0 || msgSid != SdkContext.getSessionManager().getSessionId(this.message.getSessionId())) {
                ToastUtils2.showToast(R.string.ysf_bot_form_disabled);
                dismissFormDialog();
                return;
            }

            for (FormItem item : this.formItems) {
                item.attachment.getClass();
            }
            dismissFormDialog();
            this.formAttachment.getClass();
            this.message.getUuid();
            throw null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releasing the uuid lets any message, this one included, open a dialog again.
        openUuid = null;
        this.formDialog = null;
    }

    private abstract class FormItem {
        protected BotFormElement.BotFormValue attachment;
    }
}
