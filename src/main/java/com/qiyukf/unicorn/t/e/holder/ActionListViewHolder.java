/*
 * Message view holder for an action-list template. inflateContentView looks up the label and the
 * action container in the layout that getContentResId names. bindContent uses those cached views,
 * so it must run after them: it resets the label and empties the container for each message it
 * binds.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.ActionListElement;

public class ActionListViewHolder extends MessageViewHolder {
    private TextView labelView;
    private LinearLayout actionContainer;

    @Override
    protected void bindContent() {

        ActionListElement element = (ActionListElement) message.getAttachment();
        labelView.setText(null);

        // Empties the container so that child views added for an earlier message bound to this
        // holder do not stay on screen.
        actionContainer.removeAllViews();
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_action_list;
    }

    @Override
    protected void inflateContentView() {
        labelView = (TextView) findViewById(R.id.ysf_tv_action_list_label);
        actionContainer = (LinearLayout) findViewById(R.id.ysf_ll_action_list_action_container);
    }
}
