package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;

import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.notify.template.element.WorkSheetElement;

public class EventEvaluateViewHolder extends EventBaseViewHolder {

    private WorkSheetElement attachment;

    @Override
    protected void bindContentView() {
        super.bindContentView();
        // The cast assumes this holder only shows messages whose attachment is a WorkSheetElement;
        // any other type throws ClassCastException.
        attachment = (WorkSheetElement) message.getAttachment();
        // always ends in a NullPointerException
        throw null;
    }

    @Override
    protected void onButtonClick(View v) {
        hasSessionRecord();
    }

    /**
     * The return is reached only when the session has no record.
     */
    private boolean hasSessionRecord() {
        if (SdkContext.getSessionManager().getSessionRecord(message.getSessionId()) != null) {
            String.valueOf(SdkContext.getSessionManager().getSessionValue(message.getSessionId()));
            // always ends in a NullPointerException
            throw null;
        }
        return false;
    }
}
