package app.shoppinglist2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.getDp

@ExcludeGenerated
internal class GridSpacingItemDecoration(
    private val spanCount: Int, // Number of columns in the grid
    private val spacing: Int    // Spacing in dp
) : RecyclerView.ItemDecoration() {

    /**
     * Outer edges get full spacing and inner edges half, so two neighbours add up to one full gap.
     * With spacing 16, a first-column item gets 16dp left and 8dp right. Odd spacing truncates: 5
     * gives 2 for the half.
     */
    override fun getItemOffsets (
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view) // Get current item position
        val itemCount = parent.adapter?.itemCount ?: -1
        // With 7 items in 3 columns, lastRow is 6 / 3 = 2.
        val lastRow = (itemCount - 1)/spanCount
        val column = position % spanCount                  // Get column position
        val row = position / spanCount                      // Get row index
        // With spanCount 1 this branch wins, so the right edge gets half spacing.
        if(column == 0){
            outRect.left = spacing.getDp()
            outRect.right = (spacing/2).getDp()
        } else if (column == spanCount - 1){
            outRect.left = (spacing/2).getDp()
            outRect.right = spacing.getDp()
        } else {
            outRect.left = (spacing/2).getDp()
            outRect.right = (spacing/2).getDp()
        }

        // Row 0 is checked first, so a grid with a single row gets first-row offsets and a half
        // bottom gap.
        if (row == 0) {
            // For the first row, apply spacing on the top
            outRect.top = spacing.getDp()
            outRect.bottom = (spacing/2).getDp()
        } else if (row == lastRow){
            outRect.top = (spacing/2).getDp()
            outRect.bottom = spacing.getDp()
        }else {
            // Add spacing on the bottom for subsequent rows
            outRect.top = (spacing/2).getDp()
            outRect.bottom = (spacing/2).getDp()

        }
    }
}
