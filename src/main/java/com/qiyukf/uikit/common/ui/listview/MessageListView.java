/*
 * Turns three ListView events into calls on one listener: a scroll started by the finger, a finger
 * put down, and a size change. While no listener is set, each event is dropped, and the list's own
 * handling always runs.
 */
package com.qiyukf.uikit.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The chat's message list: tells its listener when the user starts scrolling it, touches it, or
 * when its size changes (the keyboard opening).
 */
public class MessageListView extends ListView {

    public interface OnListViewEventListener {
        void onListViewStartScroll();

        void onListViewTouched();

        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    private OnListViewEventListener listener;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is the list's own scroll listener; a later setOnScrollListener call replaces it and
        // ends the start-of-scroll events.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only TOUCH_SCROLL is reported, so a drag that turns into a fling reports once,
                // and flings alone or scrolls from code report nothing.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && listener != null) {
                    listener.onListViewStartScroll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setListViewEventListener(OnListViewEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is reported, once per gesture, and every event still goes to super so
        // scrolling and clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onListViewTouched();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the view already has its new size when the listener reacts.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
