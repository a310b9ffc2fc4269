/*
 * Shows an order's progress either as a five-step tracker or, for final statuses, as a single
 * message in place of the steps. setOrderStep is the only public entry point. It turns an
 * order-status code into visibility changes, using three per-step helpers (active, completed,
 * passive) or four message helpers. Each step branch sets all five steps, so what is drawn never
 * depends on the status shown before. The layout is inflated once in init, and the child views are
 * then looked up by the property initializers that follow it.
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

/**
 * Componente especial para el seguimiento de pedidos.
 */
class ParcelTrackerCustomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    //Constantes de pedido
    companion object {
        /**
         * Codes accepted by setOrderStep. Codes 1 to 4 move through the steps, codes 5 to 8
         * replace the steps with one message, and any other value is drawn the same as code 1.
         */
        const val ORDER_STATUS_WAITING_PACKAGE: Int = 1
        const val ORDER_STATUS_WAITING_PICKUP: Int = 2
        const val ORDER_STATUS_ON_THE_WAY: Int = 3
        const val ORDER_STATUS_ON_DESTINATION: Int = 4
        const val ORDER_STATUS_PENDING_PAYMENT: Int = 5
        const val ORDER_STATUS_FINISH: Int = 6
        const val ORDER_STATUS_CANCEL: Int = 7
        const val ORDER_STATUS_EXPIRED: Int = 8
    }

    /**
     * This block must stay above the findViewById properties. Kotlin runs init blocks and property
     * initializers in declaration order, so the lookups below only find these children after this
     * inflation has attached them to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_custom_parcel_tracker, this, true)
    }

    /**
     * Step one has no number label. No branch makes it passive, so it only ever shows as active
     * status text or as a completed check.
     */
    private val imgStepCompleteOne = findViewById<ImageView>(R.id.imgStepCompleteOne)
    private val textStepStatusOne = findViewById<TextView>(R.id.textStepStatusOne)
    private val dividerStepOne = findViewById<LinearLayout>(R.id.dividerStepOne)

    private val textStepTwo = findViewById<TextView>(R.id.textStepTwo)
    private val imgStepCompleteTwo = findViewById<ImageView>(R.id.imgStepCompleteTwo)
    private val textStepStatusTwo = findViewById<TextView>(R.id.textStepStatusTwo)
    private val dividerStepTwo = findViewById<LinearLayout>(R.id.dividerStepTwo)

    private val textStepThree = findViewById<TextView>(R.id.textStepThree)
    private val imgStepCompleteThree = findViewById<ImageView>(R.id.imgStepCompleteThree)
    private val textStepStatusThree = findViewById<TextView>(R.id.textStepStatusThree)
    private val dividerStepThree = findViewById<LinearLayout>(R.id.dividerStepThree)

    /**
     * Steps four and five have no completion image. Every call for them passes null for both the
     * image and the divider, so only their number and status labels ever change.
     */
    private val textStepFour = findViewById<TextView>(R.id.textStepFour)
    private val textStepStatusFour = findViewById<TextView>(R.id.textStepStatusFour)
    private val dividerStepFour = findViewById<LinearLayout>(R.id.dividerStepFour)

    private val textStepFive = findViewById<TextView>(R.id.textStepFive)
    private val textStepStatusFive = findViewById<TextView>(R.id.textStepStatusFive)

    //Mensaje para estado de orden cancelada
    private val textStatusCancelled = findViewById<TextView>(R.id.textStatusCancelled)
    //Mensaje para estado de orden completada
    private val textStatusCompleted = findViewById<TextView>(R.id.textStatusCompleted)
    //Mensaje para estado de orden pendiente
    private val textStatusPending = findViewById<TextView>(R.id.textStatusPending)
    //Mensaje para estado de orden expirada
    private val textStatusExpired = findViewById<TextView>(R.id.textStatusExpired)

    //Contenedor de los pasos
    private val llSteps = findViewById<LinearLayout>(R.id.llSteps)

    /**
     * Draws the layout for code 1: step one active, steps two to five showing their numbers, and
     * dividers one to three grey. It leaves llSteps alone and relies on setOrderStep having
     * already made it visible.
     */
    private fun resetOrderTracker() {
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE

        turnStepActive(
            textStepStatus = textStepStatusOne,
            imgStepComplete = imgStepCompleteOne,
            divider = dividerStepOne
        )
        turnStepPassive(
            textNumberStep = textStepTwo,
            imgStepComplete = imgStepCompleteTwo,
            textStepStatus = textStepStatusTwo,
            divider = dividerStepTwo
        )
        turnStepPassive(
            textNumberStep = textStepThree,
            imgStepComplete = imgStepCompleteThree,
            textStepStatus = textStepStatusThree,
            divider = dividerStepThree
        )
        turnStepPassive(
            textNumberStep = textStepFour,
            imgStepComplete = null,
            textStepStatus = textStepStatusFour,
            divider = null
        )
        turnStepPassive(
            textNumberStep = textStepFive,
            imgStepComplete = null,
            textStepStatus = textStepStatusFive,
            divider = null
        )
    }

    /**
     * Each of the four final-status helpers hides the step container and leaves exactly one
     * message visible. They write all five views, so whatever an earlier call showed is cleared.
     */
    private fun turnStatusCanceled() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.VISIBLE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE
    }

    private fun turnStatusCompleted() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.VISIBLE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE
    }

    private fun turnStatusExpired() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.VISIBLE
    }

    /**
     * Reached from code 5. Payment pending is treated as a final-style message, not as a step.
     */
    private fun turnStatusPending() {
        llSteps.visibility = View.GONE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.VISIBLE
        textStatusExpired.visibility = View.GONE
    }

    /**
     * Marks the current step: its status text replaces the number and the check. Its outgoing
     * divider stays grey because the next step has not been reached. The parameters are nullable
     * because step one has no number label, and steps four and five have no image or divider.
     */
    private fun turnStepActive(
        textNumberStep: TextView? = null,
        imgStepComplete: ImageView? = null,
        textStepStatus: TextView,
        divider: LinearLayout? = null
    ) {
        // All three step helpers hide the four messages. Any one of them therefore leaves the
        // message area empty, even when called on its own.
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE

        textStepStatus.visibility = View.VISIBLE
        imgStepComplete?.visibility = View.GONE
        textNumberStep?.visibility = View.GONE
        divider?.let {
            ViewUtils.setDividerColor(
                divider,
                ContextCompat.getColor(context, R.color.lightgrey)
            )
        }
    }

    /**
     * Marks a step as passed: the check image replaces both the number and the status text. The
     * divider after it turns green, so the line up to the next step reads as done.
     */
    private fun turnStepCompleted(
        textNumberStep: TextView? = null,
        imgStepComplete: ImageView? = null,
        textStepStatus: TextView,
        divider: LinearLayout? = null
    ) {
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE

        textStepStatus.visibility = View.GONE
        imgStepComplete?.visibility = View.VISIBLE
        textNumberStep?.visibility = View.GONE

        divider?.let {
            ViewUtils.setDividerColor(
                divider,
                ContextCompat.getColor(context, R.color.circular_progress_green)
            )
        }
    }

    /**
     * Marks a step not yet reached: only its number label shows, and its divider is grey.
     */
    private fun turnStepPassive(
        textNumberStep: TextView? = null,
        imgStepComplete: ImageView? = null,
        textStepStatus: TextView,
        divider: LinearLayout? = null
    ) {
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE
        textStatusPending.visibility = View.GONE
        textStatusExpired.visibility = View.GONE

        textStepStatus.visibility = View.GONE
        imgStepComplete?.visibility = View.GONE
        textNumberStep?.visibility = View.VISIBLE

        divider?.let {
            ViewUtils.setDividerColor(
                divider,
                ContextCompat.getColor(context, R.color.lightgrey)
            )
        }

    }

    /**
     * Controla los pasos del tracker
     *
     * @param step paso al que se movera el tracker
     */
    fun setOrderStep(step: Int) {
        // Set visible first so that a step code arriving after a final status brings the steps
        // back. The final-status branches below hide the container again. The pending and expired
        // messages are not hidden here, but every branch hides them through its helpers.
        llSteps.visibility = View.VISIBLE
        textStatusCompleted.visibility = View.GONE
        textStatusCancelled.visibility = View.GONE

        // Example for code 3: step three is active and shows its status text. Steps one and two
        // show checks with green dividers. Steps four and five show their numbers. Divider three
        // stays grey because step three is only active.
        when (step) {
            ORDER_STATUS_WAITING_PACKAGE -> resetOrderTracker()

            // The active step is drawn first, but the order of calls inside a branch does not
            // change the result. Each call writes only its own step's views, plus the same hidden
            // state for the messages.
            ORDER_STATUS_WAITING_PICKUP -> {
                turnStepActive(
                    textNumberStep = textStepTwo,
                    imgStepComplete = imgStepCompleteTwo,
                    textStepStatus = textStepStatusTwo,
                    divider = dividerStepTwo
                )
                // Step one is passed without a number label because it has none. Its completed
                // state only swaps the status text for the check.
                turnStepCompleted(
                    textStepStatus = textStepStatusOne,
                    imgStepComplete = imgStepCompleteOne,
                    divider = dividerStepOne
                )
                turnStepPassive(
                    textNumberStep = textStepThree,
                    imgStepComplete = imgStepCompleteThree,
                    textStepStatus = textStepStatusThree,
                    divider = dividerStepThree
                )
                turnStepPassive(
                    textNumberStep = textStepFour,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFour,
                    divider = null
                )
                turnStepPassive(
                    textNumberStep = textStepFive,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFive,
                    divider = null
                )
            }

            ORDER_STATUS_ON_THE_WAY -> {
                turnStepActive(
                    textNumberStep = textStepThree,
                    imgStepComplete = imgStepCompleteThree,
                    textStepStatus = textStepStatusThree,
                    divider = dividerStepThree
                )
                turnStepCompleted(
                    textNumberStep = textStepTwo,
                    imgStepComplete = imgStepCompleteTwo,
                    textStepStatus = textStepStatusTwo,
                    divider = dividerStepTwo
                )
                turnStepCompleted(
                    textStepStatus = textStepStatusOne,
                    imgStepComplete = imgStepCompleteOne,
                    divider = dividerStepOne
                )
                turnStepPassive(
                    textNumberStep = textStepFour,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFour,
                    divider = null
                )
                turnStepPassive(
                    textNumberStep = textStepFive,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFive,
                    divider = null
                )
            }

            // With code 4, step four is active but has no divider to color. Steps one to three are
            // completed, so all three dividers turn green, and only step five is left passive.
            ORDER_STATUS_ON_DESTINATION -> {
                turnStepActive(
                    textNumberStep = textStepFour,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFour,
                    divider = null
                )
                turnStepCompleted(
                    textStepStatus = textStepStatusOne,
                    imgStepComplete = imgStepCompleteOne,
                    divider = dividerStepOne
                )
                turnStepCompleted(
                    textNumberStep = textStepTwo,
                    imgStepComplete = imgStepCompleteTwo,
                    textStepStatus = textStepStatusTwo,
                    divider = dividerStepTwo
                )
                turnStepCompleted(
                    textNumberStep = textStepThree,
                    imgStepComplete = imgStepCompleteThree,
                    textStepStatus = textStepStatusThree,
                    divider = dividerStepThree
                )
                turnStepPassive(
                    textNumberStep = textStepFive,
                    imgStepComplete = null,
                    textStepStatus = textStepStatusFive,
                    divider = null
                )
            }

            // Codes 5 to 8 show only their message. The llSteps visibility set at the top of this
            // method is undone by each of these helpers.
            ORDER_STATUS_PENDING_PAYMENT -> turnStatusPending()

            ORDER_STATUS_FINISH -> turnStatusCompleted()

            ORDER_STATUS_CANCEL -> turnStatusCanceled()

            ORDER_STATUS_EXPIRED -> turnStatusExpired()

            else -> resetOrderTracker()
        }
    }
}
