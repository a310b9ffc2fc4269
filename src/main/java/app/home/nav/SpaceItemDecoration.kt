/*
 * Spaces horizontal RecyclerView items by adapter position, converting dp to pixels with each
 * item's display metrics. Position 0 gets 24dp left and 8dp right, position 2 gets 24dp right, and
 * every other position gets 8dp right. All items get 16 pixels top and bottom.
 */
package app.home.nav

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {

    /**
     * Rounds to the nearest pixel: at density 2.0, 24dp gives 48, and at density 1.5, 8dp gives
     * 12.
     */
    fun Context.convertDpToInt(size: Int): Int {
        val sizeInPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                size.toFloat(),
                this.resources.displayMetrics
        )
        return Math.round(sizeInPixels)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        // A view with no adapter position, such as one being removed, gives -1 and takes the else
        // branch.
        val tot = parent.getChildAdapterPosition(view)
        when (tot) {
            0 -> {
                outRect.left = view.context.convertDpToInt(24)
                outRect.right = view.context.convertDpToInt(8)
            }
            2 -> outRect.right = view.context.convertDpToInt(24)
            else -> {
                outRect.right = view.context.convertDpToInt(8)
            }
        }
        // Top and bottom are raw pixels, not converted from dp, so the same 16 applies at every
        // density.
        outRect.top = 16
        outRect.bottom = 16
    }
}
