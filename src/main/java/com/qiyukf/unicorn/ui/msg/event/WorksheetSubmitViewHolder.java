/*
 * Right-side bubble confirming a submitted worksheet. inflateContentView caches the parent, label
 * and item container and sets the bubble background once. bindContentView sets a fixed success
 * label. It then rebuilds the container with one inflated row per worksheet item, each showing the
 * item name and value joined by a full-width colon.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.attachment.WorksheetAttachment;
import com.qiyukf.unicorn.uiconfig.UiConfigManager;

import java.util.List;

public class WorksheetSubmitViewHolder extends MsgViewHolderBase {
    private LinearLayout parentLayout;
    private TextView labelView;
    private LinearLayout itemContainer;

    @Override
    protected void bindContentView() {
        WorksheetAttachment att = (WorksheetAttachment)message.getAttachment();
        labelView.setText(R.string.ysf_my_worksheet_submit_success);

        List<WorksheetAttachment.WorksheetItem> originItems = att.getItems();
        // With no item list the method stops before the container is cleared, so the container
        // keeps its current rows.
        if (originItems == null) {
            return;
        }

        // The container is cleared before the rows are added, so a rebind does not duplicate them.
        itemContainer.removeAllViews();
        for (int i = 0; i < originItems.size(); i++) {
            WorksheetAttachment.WorksheetItem worksheetItem = originItems.get(i);
            // Enabled items show their value as it is, including an empty one.
            if (worksheetItem.isEnabled()) {
                // Inflating with a null parent ignores the row root's layout_ attributes, so
                // addView gives it the container's default LinearLayout params.
                View item = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
                TextView tvItemMsg = (TextView) item.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
                tvItemMsg.setText(worksheetItem.getName() + "：" + worksheetItem.getValue());
                itemContainer.addView(item);
            } else {
                if (!worksheetItem.isEnabled()) {
                    // Disabled items replace an empty value with "--". For example, a name of
                    // "Phone" with an empty value displays "Phone：--".
                    String content = TextUtils.isEmpty(worksheetItem.getValue()) ? "--" : worksheetItem.getValue();
                    View item = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
                    TextView tvItemMsg = (TextView) item.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
                    tvItemMsg.setText(worksheetItem.getName() + "：" + content);
                    itemContainer.addView(item);
                }
            }
        }
    }

    @Override
    protected int rightBackground() {
        // Returns 0 as this holder's right-side background value. The blue selector is set
        // directly in inflateContentView instead.
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_viewholder_worksheet_submit_success;
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout)findViewById(R.id.ysf_ll_work_sheet_submit_success_parent);
        labelView = (TextView)findViewById(R.id.ysf_tv_work_sheet_submit_success_label);
        itemContainer = (LinearLayout)findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);

        // The background is applied once at inflate time, not on each bind.
        parentLayout.setBackgroundResource(R.drawable.ysf_msg_blue_back_rigth_selector);
        UiConfigManager.getInstance().isReady();
    }

}
