/*
 * Shows recommended products as a horizontally scrolling row, with its two overrides answering
 * false for bubble and avatar. Each bind empties the product container and reads the sliding list
 * attachment. A flag kept on that attachment makes the scroll reset to the start once per message
 * rather than on every rebind.
 */
package com.qiyukf.unicorn.t.e.holder;

import android.os.Build;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.notify.template.element.HorizontalSlidingListElement;

public class RecommendProductViewHolder extends MessageViewHolder {
    private LinearLayout container;
    private HorizontalScrollView scrollView;

    private HorizontalSlidingListElement attachment;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_msg_view_holder_recommend_product;
    }

    @Override
    protected void inflateContentView() {
        this.container = (LinearLayout) findViewById(R.id.ysf_ll_recommend_parent);
        this.scrollView = (HorizontalScrollView) findViewById(R.id.ysf_hsl_recommend);
    }

    @Override
    protected boolean hasBubble() {
        return false;
    }

    @Override
    protected boolean showAvatar() {
        return false;
    }

    @Override
    protected void refreshContent() {
        this.container.removeAllViews();
        this.attachment = (HorizontalSlidingListElement) this.message.getAttachment();
        // scroll back to the start only the first time the list is shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !this.attachment.isScrollReset()) {
            this.scrollView.setScrollX(0);
            this.attachment.setScrollReset(true);
        }
        this.attachment.getClass();
    }
}
