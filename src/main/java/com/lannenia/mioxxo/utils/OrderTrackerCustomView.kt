/*
 * Shows a four-step order progress tracker and switches its look from an integer status code.
 * Views are looked up once in init and kept in fields. setOrderStep first shows the step row and
 * hides both final status texts, then picks one of three looks. Received and unknown codes reset
 * the steps. The three in-progress codes mark earlier steps completed, the current one active and
 * later ones passive. Canceled and completed hide the step row behind a single status text. Each
 * step look comes from one of three helpers that toggle the step's status text, check image and
 * number text, and recolor its divider.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lannenia.mioxxo.R
import ui.ViewUtils

class OrderTrackerCustomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Codes that setOrderStep accepts; any other value goes to its else branch and looks the same
     * as ORDER_STATUS_RECEIVED.
     */
    companion object {
        const val ORDER_STATUS_RECEIVED = 1
        const val ORDER_STATUS_ON_COLLECTION = 2
        const val ORDER_STATUS_ON_THE_WAY = 3
        const val ORDER_STATUS_ON_DELIVERY = 4
        const val ORDER_STATUS_CANCELED = 5
        const val ORDER_STATUS_COMPLETED = 6
    }

    // Variables
    private val imgStepCompleteOne: ImageView
    /**
     * Step one has no number-text field, so every call for step one passes null in that slot and
     * never changes a number text.
     */
    private val textStepStatusOne: TextView
    private val dividerStepOne: LinearLayout

    private val textStepTwo: TextView
    private val imgStepCompleteTwo: ImageView
    private val textStepStatusTwo: TextView
    private val dividerStepTwo: LinearLayout

    private val textStepThree: TextView
    private val imgStepCompleteThree: ImageView
    private val textStepStatusThree: TextView
    private val dividerStepThree: LinearLayout

    /**
     * Step four has no check image or divider, so calls for it pass null for both and only its
     * number and status texts change.
     */
    private val textStepFour: TextView
    private val textStepStatusFour: TextView

    private val textStatusCancelled: TextView
    private val textStatusCompleted: TextView

    private val llSteps: LinearLayout

    init {
        // Inflate the layout
        val inflater = LayoutInflater.from(context)
        // With attachToRoot set to true, the layout's children are added to this LinearLayout and
        // the return value is this view, so the lookups below search its own children.
        val view = inflater.inflate(R.layout.view_custom_order_tracker, this, true)

        // Find the views of each step
        // Step one
        imgStepCompleteOne = view.findViewById(R.id.imgStepCompleteOne)
        textStepStatusOne = view.findViewById(R.id.textStepStatusOne)
        dividerStepOne = view.findViewById(R.id.dividerStepOne)

        // Step Two
        textStepTwo = view.findViewById(R.id.textStepTwo)
        imgStepCompleteTwo = view.findViewById(R.id.imgStepCompleteTwo)
        textStepStatusTwo = view.findViewById(R.id.textStepStatusTwo)
        dividerStepTwo = view.findViewById(R.id.dividerStepTwo)

        // Step Three
        textStepThree = view.findViewById(R.id.textStepThree)
        imgStepCompleteThree = view.findViewById(R.id.imgStepCompleteThree)
        textStepStatusThree = view.findViewById(R.id.textStepStatusThree)
        dividerStepThree = view.findViewById(R.id.dividerStepThree)

        // Step Four
        textStepFour = view.findViewById(R.id.textStepFour)
        textStepStatusFour = view.findViewById(R.id.textStepStatusFour)

        // Final status texts
        textStatusCancelled = view.findViewById(R.id.textStatusCancelled)
        textStatusCompleted = view.findViewById(R.id.textStatusCompleted)

        // Layouts
        llSteps = view.findViewById(R.id.llSteps)
    }

    /**
     * Makes step one active and steps two to four passive. It leaves the visibility of llSteps
     * unchanged and relies on setOrderStep having already shown it.
     */
    private fun resetOrderTracker() {
        turnStepActive(null, imgStepCompleteOne, textStepStatusOne, dividerStepOne)
        turnStepPassive(textStepTwo, imgStepCompleteTwo, textStepStatusTwo, dividerStepTwo)
        turnStepPassive(textStepThree, imgStepCompleteThree, textStepStatusThree, dividerStepThree)
        turnStepPassive(textStepFour, null, textStepStatusFour, null)
    }

    /**
     * Step views keep whatever look they had. This causes no problem because every in-progress
     * branch of setOrderStep rewrites all four steps.
     */
    private fun turnStatusCanceled() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.VISIBLE
    }
    
    private fun turnStatusCompleted() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.VISIBLE
        textStatusCancelled.visibility = View.GONE
    }
    
    /**
     * Shows only the step's status text. The divider stays light grey, the same as for a passive
     * step, so only completed steps get a colored divider.
     */
    private fun turnStepActive(textNumberStep: TextView? = null, imgStepComplete: ImageView? = null, textStepStatus: TextView, divider: LinearLayout? = null) {
        // Apply to the step text view
        textStepStatus.visibility = View.VISIBLE

        // If we send it apply to the number step
        imgStepComplete?.visibility = View.GONE
        textNumberStep?.visibility = View.GONE

        // If we sent the divider apply color
        if (divider != null) {
            ViewUtils.setViewColor(divider, ContextCompat.getColor(context, R.color.lightgrey))
        }
    }

    /**
     * Swaps the status text for the check image and colors the divider green, marking the link to
     * the next step as done.
     */
    private fun turnStepCompleted(textNumberStep: TextView? = null, imgStepComplete: ImageView? = null, textStepStatus: TextView, divider: LinearLayout? = null) {
        // Apply to the step text view
        textStepStatus.visibility = View.GONE

        // If we send it apply to the number step
        imgStepComplete?.visibility = View.VISIBLE
        textNumberStep?.visibility = View.GONE

        // If we sent the divider apply color
        if (divider != null) {
            ViewUtils.setViewColor(divider, ContextCompat.getColor(context, R.color.circular_progress_green))
        }
    }

    /**
     * Shows only the step number, hides the status text and check image, and sets the divider to
     * light grey.
     */
    private fun turnStepPassive(textNumberStep: TextView? = null, imgStepComplete: ImageView? = null, textStepStatus: TextView, divider: LinearLayout? = null) {
        // Apply to the step text view
        textStepStatus.visibility = View.GONE

        // If we send it apply to the number step
        imgStepComplete?.visibility = View.GONE
        textNumberStep?.visibility = View.VISIBLE

        // If we sent the divider apply color
        if (divider != null) {
            ViewUtils.setViewColor(divider, ContextCompat.getColor(context, R.color.lightgrey))
        }
    }

    /**
     * Worked example: step 3 (ORDER_STATUS_ON_THE_WAY) makes steps one and two completed with
     * green dividers, step three active and step four passive showing its number.
     */
    public fun setOrderStep(step: Int) {
        // These three lines always run first, so a canceled or completed tracker returns to the
        // step view when a later in-progress code arrives.
        llSteps.visibility = View.VISIBLE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE

        when (step) {
            ORDER_STATUS_RECEIVED -> {
                // Order received
                // Reset all elements to the initial config
                resetOrderTracker()
            }

            ORDER_STATUS_ON_COLLECTION -> {
                // On collection
                turnStepActive(textStepTwo, imgStepCompleteTwo, textStepStatusTwo, dividerStepTwo)

                turnStepCompleted(null, imgStepCompleteOne, textStepStatusOne, dividerStepOne)
                
                turnStepPassive(textStepThree, imgStepCompleteThree, textStepStatusThree, dividerStepThree)
                turnStepPassive(textStepFour, null, textStepStatusFour, null)
            }

            ORDER_STATUS_ON_THE_WAY -> {
                // On the way
                turnStepActive(textStepThree, imgStepCompleteThree, textStepStatusThree, dividerStepThree)

                turnStepCompleted(textStepTwo, imgStepCompleteTwo, textStepStatusTwo, dividerStepTwo)
                turnStepCompleted(null, imgStepCompleteOne, textStepStatusOne, dividerStepOne)
                
                turnStepPassive(textStepFour, null, textStepStatusFour, null)
            }

            ORDER_STATUS_ON_DELIVERY -> {
                // On delivery
                turnStepActive(textStepFour, null, textStepStatusFour, null)

                turnStepCompleted(null, imgStepCompleteOne, textStepStatusOne, dividerStepOne)
                turnStepCompleted(textStepTwo, imgStepCompleteTwo, textStepStatusTwo, dividerStepTwo)
                turnStepCompleted(textStepThree, imgStepCompleteThree, textStepStatusThree, dividerStepThree)
            }

            ORDER_STATUS_CANCELED -> {
                // Cancelled
                turnStatusCanceled()
            }

            ORDER_STATUS_COMPLETED -> {
                // Completed
                turnStatusCompleted()
            }

            else -> {
                // Unknown codes, including zero or negative values, fall back to the received look
                // instead of leaving a stale state.
                resetOrderTracker()
            }
        }

    }
}
