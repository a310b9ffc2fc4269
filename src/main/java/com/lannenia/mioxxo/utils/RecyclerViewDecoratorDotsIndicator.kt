package com.lannenia.mioxxo.utils

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws one dot per adapter item near the bottom of the list and highlights the dot of the first
 * visible item.
 */
class RecyclerViewDecoratorDotsIndicator(
      radius: Float,
      padding: Int,
      @ColorInt colorInactive: Int,
      @ColorInt colorActive: Int
) : RecyclerView.ItemDecoration() {
    private val inactivePaint: Paint = Paint()
    private val activePaint: Paint = Paint()
    /**
     * Stored as passed, in pixels. The density is applied only to stroke width, never to radius or
     * padding.
     */
    private var radius = 0f
    private var indicatorItemPadding = 0
    private fun drawActiveDot(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, highlightPosition: Int) {
        // With radius 4, padding 8 and position 2, the centre is start + 4 + 16 + 16 = start + 36,
        // the same as the third inactive dot.
        c.drawCircle(
                indicatorStartX + radius + 2 * radius * highlightPosition + highlightPosition * indicatorItemPadding,
                indicatorPosY,
                radius,
                activePaint
        )
    }

    private fun drawInactiveDots(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, mIndicatorItemLength: Int) {

        // We have mIndicatorItemLength dots in the indicator
        val itemWidth: Float = radius * 2 + indicatorItemPadding
        // The first centre is one radius in, so the first dot's left edge sits at indicatorStartX.
        var start: Float = indicatorStartX + radius

        // loop to draw the inactive dots
        for (i in 0 until mIndicatorItemLength) {
            c.drawCircle(start, indicatorPosY, radius, inactivePaint) // draw a inactive dot
            start += itemWidth
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val adapter = parent.adapter ?: return
        val mIndicatorItemLength = adapter.itemCount
        // no indicator for a single item
        if (mIndicatorItemLength <= 1) return

        // center horizontally, calculate width and subtract half from center
        val totalLength = radius * 2 * mIndicatorItemLength
        val paddingBetweenItems = Math.max(0, mIndicatorItemLength - 1) * indicatorItemPadding
        val indicatorTotalWidth = totalLength + paddingBetweenItems
        // Example: 3 items, radius 4, padding 8 give 24 + 16 = 40 wide. In a 400 wide list,
        // drawing starts at x = 180.
        val indicatorStartX = (parent.width - indicatorTotalWidth) / 2f

        // place the dots near the bottom edge
        val indicatorPosY: Float = parent.height - radius * 3

        // Inactive dots are drawn first so the active dot paints over its slot.
        drawInactiveDots(c, indicatorStartX, indicatorPosY, mIndicatorItemLength)
        val activePosition: Int
        // GridLayoutManager is a LinearLayoutManager, so both branches use the same lookup. Other
        // layout managers get inactive dots but no active one.
        activePosition = if (parent.layoutManager is GridLayoutManager) {
            (parent.layoutManager as GridLayoutManager?)!!.findFirstVisibleItemPosition()
        } else if (parent.layoutManager is LinearLayoutManager) {
            (parent.layoutManager as LinearLayoutManager?)!!.findFirstVisibleItemPosition()
        } else {
            return
        }
        // NO_POSITION is returned when no item is laid out yet.
        if (activePosition == RecyclerView.NO_POSITION) return

        // skip if the first visible item has no view
        parent.layoutManager!!.findViewByPosition(activePosition) ?: return
        drawActiveDot(c, indicatorStartX, indicatorPosY, activePosition)
    }
    /**
     * Indicator dots for a recyclerview
     *
     * @param radius        Radius of the dots
     * @param padding       Padding between the dots
     * @param colorInactive color of the inactive (non-selected) dots
     * @param colorActive   color of the active (selected) dot
     */
    init {
        // Density comes from system resources, not from the RecyclerView's context.
        val density = Resources.getSystem().displayMetrics.density
        this.radius = radius
        // Inactive paint properties
        inactivePaint.strokeCap = Paint.Cap.ROUND
        inactivePaint.strokeWidth = 1f * density
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.isAntiAlias = true
        inactivePaint.color = colorInactive
        // Active paint properties
        activePaint.strokeCap = Paint.Cap.ROUND
        activePaint.strokeWidth = 1f * density
        activePaint.style = Paint.Style.FILL
        activePaint.isAntiAlias = true
        activePaint.color = colorActive
        this.indicatorItemPadding = padding
    }
}
