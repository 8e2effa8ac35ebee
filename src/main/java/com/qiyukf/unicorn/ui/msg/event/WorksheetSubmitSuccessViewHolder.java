/*
 * Bubble confirming a submitted work order. It lists each answered form question as one
 * "question：answer" row under the attachment's title. Binding parses the attachment's form content
 * as a JSON array into question and value items, formatting time-type values as dates. It then
 * rebuilds the row container from those items. Inflation caches the views and sets the blue
 * right-side bubble background.
 */
package com.qiyukf.unicorn.ui.msg.event;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.account.attachment.event.WorksheetSubmitAttachment;
import com.qiyukf.unicorn.uiconfig.UiConfigManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单提交成功
 */
public class WorksheetSubmitSuccessViewHolder extends MsgViewHolderBase {

    private LinearLayout parentLayout;
    private TextView labelView;
    private LinearLayout itemContainer;

    @Override
    protected void bindContentView() {
        WorksheetSubmitAttachment attachment = (WorksheetSubmitAttachment) message.getAttachment();

        labelView.setText(attachment.getTitle());

        List<WorksheetSubmitAttachment.Item> models = new ArrayList<>();

        // Each array element is an object with "question", "type" and "value" keys.
        JSONArray jsonArray = CommonUtils.toJsonArray(attachment.getFormContent());
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                WorksheetSubmitAttachment.Item model = new WorksheetSubmitAttachment.Item();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                model.setQuestion(CommonUtils.optString(jsonObject, "question"));
                // Type 6 is a time field: a non-empty, non-zero value is taken as epoch
                // milliseconds and shown as "yyyy-MM-dd HH:mm" in the device time zone. An empty
                // or zero value leaves the item's value unset, so the row later shows "--".
                if (CommonUtils.optInt(jsonObject, "type") == 6) {
                    //时间类型
                    if (!TextUtils.isEmpty(CommonUtils.optString(jsonObject, "value")) &&
                            CommonUtils.optLong(jsonObject, "value") != 0) {
                        Date date = new Date(CommonUtils.optLong(jsonObject, "value"));
                        model.setValue(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
                    }
                } else {
                    model.setValue(CommonUtils.optString(jsonObject, "value"));
                }
                models.add(model);
            }
        } catch (JSONException e) {
            // A malformed element ends parsing at that point; items parsed before it are still
            // shown.
            e.printStackTrace();
        }
        // When nothing parsed, the method returns before clearing the container, so its existing
        // rows stay as they are.
        if (models.size() == 0) {
            return;
        }
        itemContainer.removeAllViews();
        //循环添加问题的回答
        for (int i = 0; i < models.size(); i++) {
            WorksheetSubmitAttachment.Item model = models.get(i);
            String value = model.getValue();
            // Example: question "Name" with an empty value gives the row "Name：--", joined with a
            // full-width colon.
            if (TextUtils.isEmpty(value)) {
                value = "--";
            }
            // Each row is inflated with no parent and then added to the container, so it picks up
            // the container's layout parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.ysf_item_vh_leave_msg_local, null);
            TextView keyTextView = (TextView) view.findViewById(R.id.ysf_tv_item_vh_leave_msg_msg_value);
            keyTextView.setText(model.getQuestion() + "：" + value);
            itemContainer.addView(view);
        }
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_viewholder_worksheet_submit_success;
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) findViewById(R.id.ysf_ll_work_sheet_submit_success_parent);
        labelView = (TextView) findViewById(R.id.ysf_tv_work_sheet_submit_success_label);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_vh_work_sheet_submit_success_item_parent);

        parentLayout.setBackgroundResource(R.drawable.ysf_msg_blue_back_rigth_selector);
        UiConfigManager.getInstance().isReady();
    }
}
