/*
 * Chat bubble for an evaluation invitation. Binding reads the evaluation attachment and renders
 * its content as rich text as the title. It then picks the action button's text and style from the
 * evaluation state, and a final disabled check can override that choice. A button click checks a
 * time window starting from the session's stored evaluation time. Inside the window it opens the
 * evaluation screen for this message, and outside it shows a timeout toast.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.uiconfig.UiConfigManager;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ToastUtils2;

/**
 * 评价
 */
public class EvaluationViewHolder extends EventBaseViewHolder {

    private com.qiyukf.unicorn.account.attachment.event.EvaluationAttachment attachment;
    private com.qiyukf.unicorn.account.attachment.evaluation.EvaluationEntry evaluation;

    @Override
    protected void onButtonClick(View view) {
        boolean timeout;
        // The stored time is looked up by the session id as a string; 0 means no time is recorded,
        // and then the invitation never counts as expired.
        long message = com.qiyukf.unicorn.storage.SessionStorage.getEvaluationTime(String.valueOf(attachment.getSessionId()));
        if (message != 0) {
            long timeNow = System.currentTimeMillis();
            evaluation.getClass();
            // The window is a minute count turned into milliseconds (minutes × 60 × 1000) and
            // added to the stored time; it has expired once the current time reaches that sum.
            timeout = !(timeNow < (message + (Long.valueOf(0L) * 60 * 1000)));
        } else {
            timeout = false;
        }
        if (!timeout) {
            evaluation.getClass();
            SdkContext.getSessionManager().getEvaluationManager().openEvaluation(context, this.message);
        } else {
            ToastUtils2.showToast(R.string.ysf_evaluation_time_out);
        }
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();

        attachment = (com.qiyukf.unicorn.account.attachment.event.EvaluationAttachment) message.getAttachment();
        evaluation = attachment.getEvaluationEntry();

        // The rich-text title is limited to the rich-image maximum bubble width, given in pixels
        // from the dimension resource.
        int width = (int) context.getResources().getDimension(R.dimen.ysf_bubble_content_rich_image_max_width);
        ImageLoader.setRichText(titleView, ((String) attachment.getContent()).toString(), width, message.getSessionId());

        actionButton.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        // Three states: already evaluated hides the button and divider; evaluated before (times >
        // 0) offers a grey "evaluate again"; a first evaluation gets the white-on-highlight
        // "evaluate now" style.
        if (attachment.isEvaluated()) {
            attachment.isModifiable();
            actionButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            this.actionButton.setText(context.getString(R.string.ysf_evaluation_modify));
            actionButton.setTextColor(this.context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        } else if (attachment.getEvaluationTimes() > 0) {
            this.actionButton.setText(context.getString(R.string.ysf_again_evaluation));
            actionButton.setTextColor(this.context.getResources().getColor(R.color.ysf_grey_666666));
            actionButton.setBackgroundResource(R.drawable.ysf_holder_event_btn_bg);
        } else {
            UiConfigManager.getInstance().isReady();
            actionButton.setBackgroundResource(R.drawable.ysf_evaluator_btn_first_bg);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_white));
            actionButton.setText(R.string.ysf_immediately_evaluation);
        }
        // Runs after the state branch, so a disabled evaluation always ends up with a greyed,
        // non-clickable button reading "already evaluated", whatever text the branch set.
        if (attachment.isEvaluationDisabled()) {
            actionButton.setEnabled(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.ysf_grey_999999));
            actionButton.setText(R.string.ysf_already_evaluation_str);
        } else {
            actionButton.setEnabled(true);
        }
    }
}
