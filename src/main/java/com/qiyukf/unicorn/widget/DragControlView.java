package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A floating button the visitor can drag up and down within its parent; a touch that does not
 * move past the touch slop is a click.
 */
public class DragControlView extends TextView {

    private float downY;
    private float downTranslationY;
    private boolean dragging;

    public DragControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is relative to the screen, so moving the view by translation does not
                // shift the reference point.
                downY = event.getRawY();
                downTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getRawY() - downY;
                // Past the slop the touch becomes a drag; the pending long press and the pressed
                // state are dropped, so neither fires.
                if (!dragging && Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    cancelLongPress();
                    setPressed(false);
                }
                if (dragging) {
                    // Kept inside the parent, so the button can't be dragged off screen.
                    View parent = (View) getParent();
                    // Example: top 100, bottom 200, parent height 800: translation stays between
                    // -100 and 600.
                    setTranslationY(Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), downTranslationY + dy)));
                }
                // Every move is consumed, including those still within the slop.
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A drag ends without passing UP to TextView, so no click is performed.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
