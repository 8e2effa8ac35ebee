package com.qiyukf.uikit.session.helper;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the links of a message's text clickable without making the text view focusable or
 * scrollable: a tap on a ClickableSpan clicks it, any other touch goes on to the row.
 */
public class ClickMovementMethod implements View.OnTouchListener {

    public static ClickMovementMethod newInstance() {
        return new ClickMovementMethod();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView textView = (TextView) v;
        // Plain text has no spans, and a view not yet laid out has no layout to hit. The touch
        // goes on to the row.
        if (!(textView.getText() instanceof Spanned) || textView.getLayout() == null) {
            return false;
        }
        int action = event.getAction();
        // Moves and cancels go on to the row.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = textView.getLayout();
        // Converts the touch into layout coordinates: minus padding, plus the text's scroll.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // The down is claimed too, so the up of the same tap comes back here and the row does not
        // click.
        if (action == MotionEvent.ACTION_UP) {
            // When spans overlap, only the first one at the offset is clicked.
            links[0].onClick(textView);
        }
        return true;
    }
}
