/*
 * Renders an already submitted bot form as a read-only list, with one row per form value and a
 * divider between rows. Each bind empties the container and inflates fresh rows, so nothing
 * carries over when the holder is reused for another message. Image values show the file name and
 * formatted size from the value's JSON and open a full-screen preview on tap. Other values show
 * their text, which is hidden when empty.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.BotFormElement;
import com.qiyukf.unicorn.task.ToastUtils2;
import com.qiyukf.unicorn.ui.activity.UrlImagePreviewActivity;
import com.qiyukf.unicorn.template.BotFormTemplate;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.util.ArrayList;
import java.util.List;

import image.shartine.mobile.rai.widget.Utils;

import org.json.JSONObject;

public class FormRequestViewHolder extends MessageViewHolder {
    private LinearLayout container;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_form_request;
    }

    @Override
    protected void inflateContentView() {
        this.container = (LinearLayout) findViewById(R.id.ysf_message_form_request_container);
    }

    @Override
    protected void refreshContent() {
        // Cleared before the null check, so a message without forms shows an empty container
        // rather than the previous message's rows.
        this.container.removeAllViews();

        BotFormTemplate attachment = (BotFormTemplate) this.message.getAttachment();
        List<BotFormElement.BotFormValue> items = attachment.getForms();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final BotFormElement.BotFormValue item = items.get(i);
            // Image rows and text rows use different layouts, and the flag on each value picks the
            // branch.
            if (item.isImage()) {
                View view = LayoutInflater.from(this.context).inflate(
                        R.layout.ysf_message_item_form_request_item_image, this.container, false);
                final TextView labelView = (TextView) view.findViewById(R.id.ysf_message_form_item_label);
                View layout = view.findViewById(R.id.ysf_message_form_item_image_layout);
                FileNameTextView filenameView = (FileNameTextView) view.findViewById(R.id.ysf_message_form_item_image_name);
                TextView sizeView = (TextView) view.findViewById(R.id.ysf_message_form_item_image_size);

                labelView.setText(null);
                JSONObject json = item.getJsonValue();
                // With no JSON the file block is hidden and gets no click listener; the row is
                // newly inflated, so no earlier listener remains on it.
                if (json == null) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    filenameView.setText(CommonUtils.optString(json, "name"));
                    // The size is read as a long and formatted for display by Utils.formatSize.
                    sizeView.setText(Utils.formatSize(CommonUtils.optLong(json, "size")));
                    // Captured per row so each listener previews its own image.
                    final String url = CommonUtils.optString(json, "url");
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on a message that is no longer valid shows a toast instead of
                            // opening the preview.
                            if (!isMessageValid()) {
                                ToastUtils2.showToast(R.string.ysf_robot_msg_invalid);
                                return;
                            }

                            // The preview takes a list of urls and a start index; here it gets one
                            // url at index 0.
                            ArrayList<String> paths = new ArrayList<>(1);
                            paths.add(url);
                            UrlImagePreviewActivity.start(FormRequestViewHolder.this.context, paths, 0);
                        }
                    });
                }
                this.container.addView(view);
            } else {
                View view = LayoutInflater.from(this.context).inflate(
                        R.layout.ysf_message_item_form_request_item_text, this.container, false);
                final TextView labelView = (TextView) view.findViewById(R.id.ysf_message_form_item_label);
                TextView valueView = (TextView) view.findViewById(R.id.ysf_message_form_item_text_value);

                labelView.setText(null);
                String value = item.getStringValue();
                // An empty or null value hides the value text, so the row shows only its label.
                if (TextUtils.isEmpty(value)) {
                    valueView.setVisibility(View.GONE);
                } else {
                    valueView.setVisibility(View.VISIBLE);
                    valueView.setText(value);
                }

                this.container.addView(view);
            }
            // Dividers go only between rows: for 3 items, i = 0 and i = 1 each add one and i = 2
            // adds none, giving 2 dividers.
            if (i < items.size() - 1) {
                View dividerView = LayoutInflater.from(this.context)
                        .inflate(R.layout.ysf_include_divider, this.container, false);
                this.container.addView(dividerView);
            }
        }
    }
}
