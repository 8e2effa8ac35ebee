/*
 * Renders an event card in the message list, made of a title text and one action button, inside a
 * chat bubble whose background depends on message direction. inflateContentView looks up the views
 * from the layout given by getContentResId and routes button clicks to the subclass's
 * onButtonClick. bindContentView picks the bubble background. The protected helpers check the
 * current message's session through the session manager, keyed by the message's session id. The
 * view fields stay null until inflateContentView has run.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.model.SessionInfo;

public abstract class EventBaseViewHolder extends MsgViewHolderBase {

    protected TextView titleView;

    protected Button actionButton;

    protected LinearLayout dividerLine;

    /**
     * Returns false when the session manager has no info for this message's session, and otherwise
     * returns that info's delivered flag.
     */
    protected boolean isSessionEvaluated() {
        SessionInfo sessionInfo = SdkContext.getSessionManager().getSessionInfo(message.getSessionId());
        return sessionInfo != null && sessionInfo.delivered;
    }

    @Override
    protected void bindContentView() {
        int background;
        // Received messages use the left bubble and sent messages use the right bubble. A
        // customization value of 0 or less counts as unset. For example, with
        // msgItemBackgroundLeft = 0, a received message gets ysf_msg_back_left_selector.
        if (isReceivedMessage()) {
            UICustomization customization = SdkContext.getOptions().uiCustomization;
            if (customization != null && customization.msgItemBackgroundLeft > 0) {
                background = customization.msgItemBackgroundLeft;
            } else {
                background = R.drawable.ysf_msg_back_left_selector;
            }
        } else {
            UICustomization customization = SdkContext.getOptions().uiCustomization;
            if (customization != null && customization.msgItemBackgroundRight > 0) {
                background = customization.msgItemBackgroundRight;
            } else {
                background = R.drawable.ysf_msg_blue_back_rigth_selector;
            }
        }
        this.contentContainer.setBackgroundResource(background);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_msg_holder_event_base;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findViewById(R.id.ysf_tv_msg_event_base_title);
        actionButton = (Button) findViewById(R.id.ysf_btn_msg_event_base);
        LinearLayout btnParent = (LinearLayout) findViewById(R.id.ysf_ll_msg_event_base_btn_parent);
        dividerLine = (LinearLayout) findViewById(R.id.ysf_divider_evaluation_event_line);

        titleView.setOnTouchListener(ClickMovementMethod.newInstance());

        // The base class owns the button wiring, so subclasses only supply the click behaviour.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        });
    }

    protected abstract void onButtonClick(View v);

    @Override
    protected int leftBackground() {
        return super.leftBackground();
    }

    @Override
    protected int rightBackground() {
        return super.rightBackground();
    }

    /**
     * Returns false when the session has no record. Otherwise the session value is converted with
     * String.valueOf and compared as text, so a null argument never matches.
     */
    protected boolean isSameSessionValue(String value) {
        return SdkContext.getSessionManager().getSessionRecord(message.getSessionId()) != null
                && String.valueOf(SdkContext.getSessionManager().getSessionValue(message.getSessionId())).equals(value);
    }
}
