/*
 * Reserves a gap after each child and paints the theme's list divider in it. getItemOffsets and
 * onDraw compute the same thickness, so the line fills exactly the reserved gap. When the theme
 * has no divider, no gap is reserved and nothing is drawn.
 */
package image.shartine.mobile.rai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between list rows, drawn with the theme's list divider.
 * HORIZONTAL (0) draws a line under each row, VERTICAL (1) a line to the right of each column.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Read once from the context's theme; the TypedArray is recycled straight after, as its
        // API requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getIntrinsicHeight is -1 for a drawable without a size, so the thickness is clamped to
        // at least one pixel.
        int size = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = Math.max(divider.getIntrinsicHeight(), 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // The line spans the parent's width inside its padding, starting at the child's
                // bottom edge, where getItemOffsets left room.
                divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size);
            } else {
                divider.setBounds(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
