package com.qiyukf.unicorn.ui.msg.event;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.unicorn.R;

import java.util.List;

/**
 * Row that lists a message's items between a title and a footer (each hidden when null). The
 * items can be tapped only while the row is available; a tap hands the item to bindData.
 */
public abstract class ViewHolderTemplate extends MsgViewHolderBase {

    private TextView titleView;
    private LinearLayout itemContainer;
    private TextView footerView;

    @Override
    protected int getContentResId() {
        return R.layout.ysf_message_item_template;
    }

    @Override
    protected void inflateContentView() {
        titleView = (TextView) findViewById(R.id.ysf_tv_template_title);
        itemContainer = (LinearLayout) findViewById(R.id.ysf_ll_template_item_container);
        footerView = (TextView) findViewById(R.id.ysf_tv_template_footer);
    }

    @Override
    protected void bindContentView() {
        showText(titleView, getTitle());
        showText(footerView, getFooter());
        // Cleared first because rows are reused between messages.
        itemContainer.removeAllViews();
        // Read once per bind; the items keep this state until the row is bound again.
        boolean available = isAvailable();
        // getCategoryItems must not return null.
        for (final Object item : getCategoryItems()) {
            TextView itemView = new TextView(context);
            // 12 raw pixels, not dp.
            itemView.setPadding(0, 12, 0, 12);
            bindTitle(itemView, item);
            // A disabled item ignores taps, so bindData runs only while the row is available.
            itemView.setEnabled(available);
            itemView.setOnClickListener(v -> bindData(item));
            itemContainer.addView(itemView);
        }
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Only null hides the view; an empty string keeps it showing.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    protected abstract String getTitle();

    protected abstract String getFooter();

    protected abstract boolean isAvailable();

    protected abstract List<?> getCategoryItems();

    protected abstract void bindTitle(TextView titleView, Object model);

    /**
     * The visitor tapped the item.
     */
    protected abstract void bindData(Object model);
}
