/*
 * Adds horizontal space around RecyclerView items: divider is given in dp and converted to pixels
 * for each item's right offset, and the first item also gets a left offset.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class HorizontalListDecoration(
    private val divider: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Rounds to the nearest pixel, e.g. 8 dp at density 2.0 gives 16 px.
     */
    private fun Context.convertDpToInt(size: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            size.toFloat(),
            resources.displayMetrics
        ).roundToInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.left = 0
        outRect.right = view.context.convertDpToInt(divider)
        when {
            // Only the first item gets left space, so each gap between neighbours is one divider
            // wide.
            parent.getChildAdapterPosition(view) == 0 ->
                outRect.left = view.context.convertDpToInt(divider)
            parent.getChildAdapterPosition(view) == parent.childCount - 1 ->
                outRect.right = view.context.convertDpToInt(divider)
        }
    }
}
