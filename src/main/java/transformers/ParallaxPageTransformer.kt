package transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * A parallax swipe: while a page moves, its content moves at half the pager's speed, so it trails
 * behind the page's edge; pages off screen are hidden.
 */
class ParallaxPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.apply {
            if (position < -1 || position > 1) {
                alpha = 0f
            } else {
                alpha = 1f
                translationX = -position * width * PARALLAX_FACTOR
                val fade = 1 - abs(position) * (1 - MIN_ALPHA)
                alpha = fade
            }
        }
    }

    private companion object {
        const val PARALLAX_FACTOR = 0.5f
        const val MIN_ALPHA = 0.5f
    }
}
