// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes:PhotoView, served by JitPack only, not Maven Central): an ImageView that fits its picture in the view; no pinch zoom.
package com.github.chrisbanes.photoview

import android.content.Context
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
}
