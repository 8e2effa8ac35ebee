/*
 * Message view holder for an activity-page template. inflateContentView caches the image, title
 * and action-button views from the activity layout. bindContent then decides whether the image is
 * shown, loads it at a bounded size when it is, and sets the title text. The fields are filled
 * only by inflateContentView, so it has to run before any bind.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.ActivePageElement;
import com.qiyukf.unicorn.task.ImageLoader;
import com.qiyukf.unicorn.task.ScreenUtils2;

public class ActivityViewHolder extends MessageViewHolder {

    private ImageView imageView;
    private TextView titleView;
    private TextView actionButton;

    @Override
    protected void bindContent() {
        ActivePageElement attachment = (ActivePageElement) message.getAttachment();

        if(!TextUtils.isEmpty(null)) {
            imageView.setVisibility(View.VISIBLE);
            // The image is decoded to the bubble's maximum width in pixels and a fixed height of
            // 92dp converted to pixels, so it never exceeds the bubble.
            int w = (int)context.getResources().getDimension(R.dimen.ysf_bubble_max_width);
            int h = ScreenUtils2.dpToPx(92.0F);
            ImageLoader.loadImage(null, imageView, w, h);
        } else {
            // GONE rather than INVISIBLE, so the hidden image takes no layout space and the title
            // moves up.
            imageView.setVisibility(View.GONE);
        }

        titleView.setText(null);
    }

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_activity;
    }

    @Override
    protected void inflateContentView() {
        imageView = (ImageView) findViewById(R.id.ysf_iv_activity_img);
        titleView = (TextView) findViewById(R.id.ysf_tv_activity_label);
        actionButton = (TextView) findViewById(R.id.ysf_btn_activity_action);
    }
}
