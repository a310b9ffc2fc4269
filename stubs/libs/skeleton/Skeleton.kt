// Stand-in for the Skeleton loading-placeholder library (ethanhua Skeleton, com.ethanhua:skeleton, not served by Maven Central; called here through the package `skeleton`): shows a placeholder layout over a list or a view until hide().
package skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

enum class ShimmerDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP }

enum class ShimmerRepeatMode { RESTART, REVERSE }

enum class ShimmerLayoutType { LINEAR, RADIAL }

interface SkeletonScreen {
    fun show(): SkeletonScreen
    fun hide()
}

/** The entry point: bind a list (rows of the placeholder layout) or any view (replaced by it). */
object Skeleton {
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonBuilder(recyclerView)
    fun bind(view: View) = ViewSkeletonBuilder(view)
}

/** The look options (shimmer, timing, direction) are kept but this stand-in draws no animation. */
open class ShimmerOptions<B : ShimmerOptions<B>> {
    var shimmer = true
    var durationMillis = 1000L
    var angle = 20
    var direction = ShimmerDirection.LEFT_TO_RIGHT
    var repeat = ShimmerRepeatMode.RESTART
    var layoutType = ShimmerLayoutType.LINEAR

    @Suppress("UNCHECKED_CAST")
    private fun self(block: () -> Unit): B { block(); return this as B }

    fun shimmer(on: Boolean) = self { shimmer = on }
    fun duration(millis: Long) = self { durationMillis = millis }
    fun duration(millis: Int) = duration(millis.toLong())
    var repeatEnabled = true
    fun setRepeatEnabled(on: Boolean) = self { repeatEnabled = on }
    fun angle(degrees: Int) = self { angle = degrees }
    fun shimmerDirection(value: ShimmerDirection) = self { direction = value }
    fun shimmerRepeatMode(value: ShimmerRepeatMode) = self { repeat = value }
    fun shimmerLayoutType(value: ShimmerLayoutType) = self { layoutType = value }
}

class RecyclerViewSkeletonBuilder(private val recyclerView: RecyclerView) :
    ShimmerOptions<RecyclerViewSkeletonBuilder>() {
    private var actualAdapter: RecyclerView.Adapter<*>? = null
    private var itemCount = 10
    private var layoutRes = 0
    private var frozen = true

    fun adapter(adapter: RecyclerView.Adapter<*>) = apply { actualAdapter = adapter }
    fun count(count: Int) = apply { itemCount = count }
    fun load(layoutResId: Int) = apply { layoutRes = layoutResId }
    fun frozen(value: Boolean) = apply { frozen = value }

    fun build(): SkeletonScreen = RecyclerViewSkeletonScreen(recyclerView, actualAdapter, itemCount, layoutRes, frozen)
}

class ViewSkeletonBuilder(private val view: View) : ShimmerOptions<ViewSkeletonBuilder>() {
    private var layoutRes = 0
    var delayMillis = 0L
    var autoPlay = true
    var animated = true

    fun load(layoutResId: Int) = apply { layoutRes = layoutResId }
    fun startDelay(millis: Long) = apply { delayMillis = millis }
    fun startDelay(millis: Int) = startDelay(millis.toLong())
    fun autoPlay(value: Boolean) = apply { autoPlay = value }
    fun animated(value: Boolean) = apply { animated = value }

    fun build(): SkeletonScreen = ViewSkeletonScreen(view, layoutRes)
}

/** Puts an adapter of [count] placeholder rows on the list; hide() gives the list its own adapter back. */
class RecyclerViewSkeletonScreen(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    private val count: Int,
    private val layoutRes: Int,
    private val frozen: Boolean
) : SkeletonScreen {
    /**
     * Rows are never bound, so each one shows the inflated layout as it stands. A zero layout
     * gives blank plain View rows here, whereas the Skeleton library falls back to its own default
     * placeholder row layout.
     */
    private val placeholderAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = if (layoutRes != 0) LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
            else View(parent.context)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = count
    }
    private var wasFrozen = false

    override fun show(): SkeletonScreen {
        recyclerView.adapter = placeholderAdapter
        if (frozen && !recyclerView.isComputingLayout) {
            wasFrozen = recyclerView.isLayoutFrozen
            recyclerView.isLayoutFrozen = true
        }
        return this
    }

    override fun hide() {
        if (frozen) recyclerView.isLayoutFrozen = wasFrozen
        recyclerView.adapter = actualAdapter
    }
}

/** Shows the placeholder layout in the view's place in its parent; hide() puts the view back. */
class ViewSkeletonScreen(private val view: View, private val layoutRes: Int) : SkeletonScreen {
    private var placeholder: View? = null

    override fun show(): SkeletonScreen {
        val parent = view.parent as? ViewGroup ?: return this
        if (placeholder != null || layoutRes == 0) return this
        val skeletonView = LayoutInflater.from(view.context).inflate(layoutRes, parent, false)
        val index = parent.indexOfChild(view)
        parent.removeView(view)
        parent.addView(skeletonView, index, view.layoutParams)
        placeholder = skeletonView
        return this
    }

    override fun hide() {
        val skeletonView = placeholder ?: return
        val parent = skeletonView.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(skeletonView)
        parent.removeView(skeletonView)
        parent.addView(view, index, skeletonView.layoutParams)
        placeholder = null
    }
}
