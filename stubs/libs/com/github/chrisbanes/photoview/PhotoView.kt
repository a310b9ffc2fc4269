// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes:PhotoView, served by JitPack only, not Maven Central): an ImageView that fits its picture in the view; no pinch zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    private var matrixChangeListener: OnMatrixChangedListener? = null

    /** Told the rect the picture is drawn in whenever it changes (a new picture or a new size). */
    fun setOnMatrixChangeListener(listener: OnMatrixChangedListener?) {
        matrixChangeListener = listener
    }

    /** The rect the picture is drawn in, in view coordinates; null without a picture. */
    val displayRect: RectF?
        get() {
            val d = drawable ?: return null
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            imageMatrix.mapRect(rect)
            return rect
        }

    private fun notifyMatrixChanged() {
        val listener = matrixChangeListener ?: return
        displayRect?.let { listener.onMatrixChanged(it) }
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        notifyMatrixChanged()
        return changed
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        notifyMatrixChanged()
    }
}

fun interface OnMatrixChangedListener {
    fun onMatrixChanged(rect: RectF)
}
