/*
 * A square custom view that shows a circular progress bar with a completion badge. It reads three
 * styled attributes (style, bar width, badge size) and inflates its layout. `updateProgress` turns
 * the bar green and shows the badge once progress reaches 100, and otherwise turns it yellow and
 * hides the badge. `setProgressPercentage` caps the stored value and refreshes the view.
 * `onAttachedToWindow` resizes the badge, and `onMeasure` forces equal sides and applies the bar
 * width and optional background.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.circular_progress_premia_layout.view.*

class CircularProgressPremia @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var progress = 0F
    // Default bar width: it is passed through `convertDpToPx` as the fallback, and the value read
    // is passed through `pxToDp` before it is stored.
    private var progressBarWidth: Float = 2f
    // -1f means no badge size was given, and `onAttachedToWindow` then leaves the badge's layout
    // params unchanged.
    private var checkBadgeSize: Float = -1f
    // Any nonzero value makes `onMeasure` give the bar the dotted circle background.
    private var style: Int = 0

    init {
        val styledAttributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircularProgressPremia,
            0, 0
        )

        try {
            // Indexes are positions in R.styleable.CircularProgressPremia; reordering that
            // array changes what each read returns.
            style = styledAttributes.getInt(1, 0)
            progressBarWidth = (
                styledAttributes.getDimension(
                    2,
                    convertDpToPx(context, progressBarWidth)
                )
            ).pxToDp()

            checkBadgeSize = styledAttributes.getDimension(
                0,
                checkBadgeSize
            )
        } finally {
            // Recycling in `finally` returns the TypedArray even when a read throws.
            styledAttributes.recycle()
        }
        // Inflating must come before `updateProgress`, which uses the inflated
        // `circularProgressBar` and `ic_completed_reward`; with progress still 0 the view starts
        // yellow with the badge gone.
        inflate(context, R.layout.circular_progress_premia_layout, this)
        updateProgress()
    }

    private fun updateProgress() {
        // For example, 100 gives green with the badge visible, while 99.9 gives yellow with the
        // badge gone.
        if (progress >= 100) {
            circularProgressBar.progressBarColor =
                ContextCompat.getColor(context, R.color.circular_progress_green)
            ic_completed_reward.visibility = View.VISIBLE
        } else {
            circularProgressBar.progressBarColor =
                ContextCompat.getColor(context, R.color.circular_progress_yellow)
            ic_completed_reward.visibility = View.GONE
        }
        circularProgressBar.progress = progress
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (checkBadgeSize != -1f) {
            val lp = ic_completed_reward.getLayoutParams()
            lp.height = checkBadgeSize.toInt()
            lp.width = checkBadgeSize.toInt()
            ic_completed_reward.setLayoutParams(lp)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize = measuredWidth
        var heightSize = measuredHeight
        // Returning here skips applying the bar width and background on this pass.
        if (widthSize == 0 && heightSize == 0) {
            return  // nothing to measure
        }
        // Width wins when both are set: measured 300x200 is remeasured as exactly 300x300.
        if (widthSize > 0) {
            heightSize = widthSize
        } else if (heightSize > 0) {
            widthSize = heightSize
        }
        circularProgressBar.progressBarWidth =  progressBarWidth
        if (style != 0) {
            circularProgressBar.setBackgroundResource(R.drawable.reward_detail_dotted_circle)
        }
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY)
        )
    }

    fun setProgressPercentage(progress: Float) {


        // For example, 150 is stored as 100; values at or below 100, negatives included, are
        // stored unchanged.
        if (progress > 100) {
            this.progress = 100f

        } else {
            this.progress = progress
        }


        updateProgress()
    }

}
