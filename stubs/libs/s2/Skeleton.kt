// Stand-in for the Skeleton loading-placeholder library (ethanhua Skeleton, com.ethanhua:skeleton, not served by Maven Central) under the short names `s2.h_2` (the entry point) and `s2.k_2` (a shown skeleton) some callers use; the work is done by the package `skeleton`.
package s2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A placeholder that can be shown and hidden again. */
class k_2 internal constructor(private val screen: skeleton.SkeletonScreen) {
    fun show(): k_2 {
        screen.show()
        return this
    }

    fun hide() {
        screen.hide()
    }
}

/** The entry point: a(list) builds placeholder rows over a list, b(view) a placeholder over a view. */
object h_2 {
    @JvmStatic
    fun a(recyclerView: RecyclerView): ListBuilder = ListBuilder(skeleton.SkeletonBuilder2.bind(recyclerView))

    @JvmStatic
    fun b(view: View): ViewBuilder = ViewBuilder(skeleton.SkeletonBuilder2.bind(view))

    /** Options of a list skeleton: K the real adapter, t the row layout, b builds. */
    class ListBuilder internal constructor(private val builder: skeleton.RecyclerViewSkeletonBuilder) {
        fun K(adapter: RecyclerView.Adapter<*>): ListBuilder = apply { builder.adapter(adapter) }
        fun t(layoutResId: Int): ListBuilder = apply { builder.layout(layoutResId) }
        fun H(shimmer: Boolean): ListBuilder = apply { builder.shimmer(shimmer) }
        fun b(): k_2 = k_2(builder.build())
    }

    /** Options of a view skeleton: t the placeholder layout, H the shimmer on or off, b builds. */
    class ViewBuilder internal constructor(private val builder: skeleton.ViewSkeletonBuilder) {
        fun t(layoutResId: Int): ViewBuilder = apply { builder.load(layoutResId) }
        fun H(shimmer: Boolean): ViewBuilder = apply { builder.shimmer(shimmer) }
        fun b(): k_2 = k_2(builder.build())
    }
}
