package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.account.attachment.event.EvaluationAttachment;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

public class EventEvaluateViewHolder extends EventBaseViewHolder {

    private EvaluationAttachment attachment;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The cast assumes this holder only shows messages whose attachment is an
        // EvaluationAttachment; any other type throws ClassCastException.
        attachment = (EvaluationAttachment) message.getAttachment();
        ImageLoader.setRichText(titleView, attachment.getContent(), ScreenUtils2.dpToPx(202.0F), message.getSessionId());
        actionButton.setText(R.string.ysf_immediately_evaluation);
    }

    @Override
    protected void onButtonClick(View v) {
        hasSessionRecord();
    }

    /**
     * True when the session has a record.
     */
    private boolean hasSessionRecord() {
        if (SdkContext.getSessionManager().getSessionRecord(message.getSessionId()) != null) {
            String.valueOf(SdkContext.getSessionManager().getSessionValue(message.getSessionId()));
            return true;
        }
        return false;
    }
}
