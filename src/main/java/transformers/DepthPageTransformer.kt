package transformers

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Swiping left slides the page out as usual; the next page comes in from below, fading in and
 * growing from 75 % to full size.
 */
class DepthPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        page.apply {
            when {
                // Off screen to the left or to the right
                position < -1 || position > 1 -> alpha = 0f
                // The page leaving (or the current one): the default slide
                position <= 0 -> {
                    alpha = 1f
                    translationX = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                // The page coming in: held in place behind, fading in and growing
                else -> {
                    alpha = 1 - position
                    translationX = width * -position
                    val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
    }

    private companion object {
        const val MIN_SCALE = 0.75f
    }
}
