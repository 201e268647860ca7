/*
 * Splits the spacing so that outer edges get the full space and each inner gap gets the full space
 * in total, shared by its two neighbours.
 */
package ae.nornetix.ega.mrak.helpers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Equal space between the cells of a grid and around it.
 */
class GovGridDecorator(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With any manager other than a grid, spanCount is 1, so every item gets the full space on
        // both sides.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Worked example with space 30 and 3 columns, using integer division: column 0 gets left
        // 30 and right 10, column 1 gets 20 and 20, and column 2 gets 10 and 30, so each gap is
        // 30.
        outRect.left = space - column * space / spanCount
        outRect.right = (column + 1) * space / spanCount
        // Only the first row gets a top offset; lower rows get their gap from the bottom offset of
        // the row above.
        if (position < spanCount) {
            outRect.top = space
        }
        outRect.bottom = space
    }
}
