/*
 * Splits a fixed spacing between neighbouring grid cells so that every cell gets the same total
 * inset, which keeps the columns equal in width.
 */
package image.shartine.mobile.rai.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int, private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildAdapterPosition(view) // item position
        val column: Int = position % spanCount // item column
        if (includeEdge) {
            // With 3 spans and spacing 30, the columns get left/right 30/10, 20/20 and 10/30, so
            // the outer edges and each inner gap all come to 30.
            outRect.left =
                spacing - column * spacing / spanCount // spacing - column * ((1f / spanCount) * spacing)
            outRect.right =
                (column + 1) * spacing / spanCount // (column + 1) * ((1f / spanCount) * spacing)
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // The same numbers without edges give 0/20, 10/10 and 20/0, so the inner gaps stay 30
            // and the outer edges get none.
            outRect.left = column * spacing / spanCount // column * ((1f / spanCount) * spacing)
            outRect.right =
                spacing - (column + 1) * spacing / spanCount // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
