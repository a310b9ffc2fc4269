/*
 * Shows a bottom sheet where the user rates a parcel with one to five stars, toggles reason
 * buttons and may type a free comment, or declines to rate. newInstance packs the texts and the
 * PostDetail into the arguments. onViewCreated reads them back, binds every view and wires each
 * click to a handler that updates the fields holding the rating, the toggle flags and the reason
 * list. Sending or declining builds a ShipmentRequest from that state, passes it to
 * PostViewModel.requestShipmentStatus and observes postSummaryLiveData with the matching result
 * handler. Each handler consumes the one-shot success or error event, then shows a snackbar and
 * closes the sheet, except a successful decline, which closes it without a snackbar.
 */
package app.parcel.rating

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.eldevex.oxxo_core.posting.PostDetail
import com.eldevex.oxxo_core.posting.ShipmentRequest
import com.eldevex.oxxo_core.posting.ShipmentStatusRequest
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ParcelTrackerCustomView
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat
import com.lannenia.mioxxo.utils.visible
import app.ui.binding.EvaluateParcelDialogBinding
import tracking.ScreenTrackable
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * rootView is the view the snackbars attach to; it comes only through the constructor, never
 * through the arguments Bundle.
 */
class ParcelEvaluationDialog(val rootView: View? = null) :
    BottomSheetDialogFragment(), ScreenTrackable,
    HasAndroidInjector {

    /**
     * Assigned in onViewCreated; because it is lateinit, any access before that throws.
     */
    lateinit var binding: EvaluateParcelDialogBinding

    /**
     * For buttons 1 to 5, the displayed text, not an index, is what goes into selectedReasons and
     * then into the request; optionButtonOthers only opens the comment box.
     */
    lateinit var optionButton1: TextView
    lateinit var optionButton2: TextView
    lateinit var optionButton3: TextView
    lateinit var optionButton4: TextView
    lateinit var optionButton5: TextView
    lateinit var optionButtonOthers: TextView

    /**
     * Nullable and set in onViewCreated; setStarImages uses safe calls, so stars still null are
     * skipped.
     */
    var star1: ImageView? = null
    var star2: ImageView? = null
    var star3: ImageView? = null
    var star4: ImageView? = null
    var star5: ImageView? = null

    /**
     * One flag per toggle button; each click handler reads its flag before flipping it, and
     * confirmShipment reads only othersSelected to decide whether the typed comment is appended.
     */
    private var btn1Selected = false
    private var btn2Selected = false
    private var btn3Selected = false
    private var btn4Selected = false
    private var btn5Selected = false
    private var othersSelected = false

    var buttonsContainer: LinearLayout? = null
    /**
     * Shown and hidden by the Others toggle; closing it also empties the comment box.
     */
    private var commentsContainer: LinearLayout? = null
    /**
     * Made visible by updateRating on the first star tap.
     */
    var ratingContainer: LinearLayout? = null

    lateinit var otherComments: EditText
    lateinit var commentsLabel: TextView
    private lateinit var remainDigits: TextView
    /**
     * Budget shown in the counter under the comment box; with 30 characters typed the label is
     * formatted with 250.
     */
    private val maxCharacters = 280

    lateinit var btnSendEvaluation: TextView
    lateinit var btnDismiss: TextView

    private lateinit var orderTracker: ParcelTrackerCustomView

    /**
     * 0 until a star is tapped, then 1 to 5; declineShipment forces it back to 0 before sending.
     */
    private var rating = 0
    /**
     * Holds the last tapped reason while toggling, but confirmShipment overwrites it with the
     * comma-joined list, so only that rebuilt string is sent.
     */
    private var selectedReason = ""
    /**
     * Texts of the selected buttons 1 to 5 in tap order; a deselect removes the first entry equal
     * to that button's text.
     */
    private val selectedReasons = ArrayList<String>()
    private var shipmentRequest: ShipmentRequest? = null

    var commentNote = ""

    /**
     * Copied from the order's idService in onViewCreated and placed in every ShipmentRequest.
     */
    var serviceId: Int = 0

    /**
     * Opposite once a request is built: confirming sets confirmed true and declined false,
     * declining sets the reverse.
     */
    private var confirmed = false
    private var declined = false

    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, which happens only when a request is sent, so viewModelFactory must
     * be injected by then; scoped to this fragment, so confirm and decline share one
     * PostViewModel.
     */
    private val viewModel: PostViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PostViewModel::class.java)
    }

    private val gsonBuilder = GsonBuilder()
    val gson: Gson = gsonBuilder.create()

    companion object Factory {
        fun newInstance(
            vista: View,
            titulo: String,
            mensaje: String,
            tituloBotonPositivo: String,
            tituloBotonNegativo: String,
            useAlternativePositiveButton: Boolean = false,
            cancelable: Boolean = true,
            order: PostDetail,
        ) = ParcelEvaluationDialog(vista).apply {
            // These keys must match the ones onViewCreated reads; the order travels as a
            // Parcelable under "ORDER".
            arguments = Bundle().apply {
                putString("titulo", titulo)
                putString("mensaje", mensaje)
                putString("tituloBotonPositivo", tituloBotonPositivo)
                putString("tituloBotonNegativo", tituloBotonNegativo)
                putBoolean("useAlternativePositiveButton", useAlternativePositiveButton)
                putBoolean("cancelableStatus", cancelable)
                putParcelable("ORDER", order)
            }
        }
    }

    private var cancelable: Boolean = true
    private var order: PostDetail? = null
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var positiveButtonText: String
    private lateinit var negativeButtonText: String

    /**
     * Each star handler stores its own value in rating before redrawing, so the value sent is the
     * last star tapped.
     */
    private fun onStar1Click(view: View) {
        rating = 1
        updateRating(rating)
    }

    private fun onStar2Click(view: View) {
        rating = 2
        updateRating(rating)
    }

    private fun onStar3Click(view: View) {
        rating = 3
        updateRating(rating)
    }

    private fun onStar4Click(view: View) {
        rating = 4
        updateRating(rating)
    }

    private fun onStar5Click(view: View) {
        rating = 5
        updateRating(rating)
    }

    /**
     * Toggles the free-comment box. Closing it empties the text and resets the counter to the full
     * 280, and because othersSelected turns false the comment is not appended at send time.
     * Opening it shows the box and calls selectOption(6). The typed text never enters
     * selectedReasons; confirmShipment reads it straight from otherComments.
     */
    private fun onOthersClick(view: View) {
        if (othersSelected) {
            (view as TextView).apply {
                commentsContainer!!.visibility = View.GONE
                otherComments.setText("")
                remainDigits.text =
                    HtmlCompat.fromHtml(
                        String.format(
                            getString(R.string.characterLimit_note),
                            maxCharacters.toString()
                        ), HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                // The style call receives the flag before the flip, so closing passes true and
                // gets the blue-border look.
                applySelectedStyle(view, othersSelected)
                othersSelected = false
            }
        } else {
            commentsContainer!!.visibility = View.VISIBLE
            (view as TextView).apply {
                applySelectedStyle(view, othersSelected)
                othersSelected = true
                selectOption(6)
            }
        }
    }

    /**
     * Toggles reason 1. The style call receives the flag before the flip: selecting passes false
     * and gets bg_login_button with white text, while deselecting passes true and gets the blue
     * border with oxxo_azul text. Both selectedReason and selectedReasons are updated, but only
     * the list survives into confirmShipment.
     */
    private fun onOption1Click(view: View) {
        if (btn1Selected) {
            (view as TextView).apply {
                applySelectedStyle(view, btn1Selected)
                btn1Selected = false
                selectedReason = ""
                selectedReasons.remove(text.toString())
            }
        } else {
            (view as TextView).apply {
                applySelectedStyle(view, btn1Selected)
                btn1Selected = true
                selectOption(1)
                selectedReason = text.toString()
                selectedReasons.add(text.toString())
            }
        }
    }

    /**
     * Same toggle as onOption1Click for button 2, using btn2Selected and this button's text.
     */
    private fun onOption2Click(view: View) {
        if (btn2Selected) {
            (view as TextView).apply {
                applySelectedStyle(view, btn2Selected)
                btn2Selected = false
                selectedReason = ""
                selectedReasons.remove(text.toString())
            }
        } else {
            (view as TextView).apply {
                applySelectedStyle(view, btn2Selected)
                btn2Selected = true
                selectOption(2)
                selectedReason = text.toString()
                selectedReasons.add(text.toString())
            }
        }
    }

    /**
     * Same toggle as onOption1Click for button 3, using btn3Selected.
     */
    private fun onOption3Click(view: View) {
        if (btn3Selected) {
            (view as TextView).apply {
                applySelectedStyle(view, btn3Selected)
                btn3Selected = false
                selectedReason = ""
                selectedReasons.remove(text.toString())
            }
        } else {
            (view as TextView).apply {
                applySelectedStyle(view, btn3Selected)
                btn3Selected = true
                selectOption(3)
                selectedReason = text.toString()
                selectedReasons.add(text.toString())
            }
        }
    }

    /**
     * Same toggle as onOption1Click for button 4, using btn4Selected.
     */
    private fun onOption4Click(view: View) {
        if (btn4Selected) {
            (view as TextView).apply {
                applySelectedStyle(view, btn4Selected)
                btn4Selected = false
                selectedReason = ""
                selectedReasons.remove(text.toString())
            }
        } else {
            (view as TextView).apply {
                applySelectedStyle(view, btn4Selected)
                btn4Selected = true
                selectOption(4)
                selectedReason = text.toString()
                selectedReasons.add(text.toString())
            }
        }
    }

    /**
     * Same toggle as onOption1Click for button 5, using btn5Selected.
     */
    private fun onOption5Click(view: View) {
        if (btn5Selected) {
            (view as TextView).apply {
                applySelectedStyle(view, btn5Selected)
                btn5Selected = false
                selectedReason = ""
                selectedReasons.remove(text.toString())
            }
        } else {
            (view as TextView).apply {
                applySelectedStyle(view, btn5Selected)
                btn5Selected = true
                selectOption(5)
                selectedReason = text.toString()
                selectedReasons.add(text.toString())
            }
        }
    }

    private fun onConfirmClick(view: View) {
        confirmShipment()
    }

    /**
     * Sends a confirmed rating. The send button is disabled, dimmed to 0.32 and emptied while its
     * progress bar shows; nothing in this class re-enables it.
     */
    private fun confirmShipment() {
        declined = false
        confirmed = true
        binding.btnSendEvaluation.apply {
            isEnabled = false
            alpha = 0.32f
            text = ""
        }.run {
            binding.progressBarConfirmacion.visible()
        }

        // Rebuilds the reason string from the list. Example: selectedReasons ["A","B"] with
        // othersSelected and a comment of " late " gives "A,B,late"; without the comment the
        // trailing comma stays, giving "A,B,"; with nothing selected and no comment it is empty.
        selectedReason = ""

        selectedReasons.forEach {
            selectedReason += "$it,"
        }

        if(othersSelected){
            selectedReason += otherComments.text.toString().trim()
        }

        // rating is whatever the last star set, or 0 if none was tapped; the result comes back
        // through postSummaryLiveData.
        ShipmentRequest(serviceId, confirmed, rating, selectedReason, declined).let {
            shipmentRequest = it
            val request = ShipmentStatusRequest(it)
            viewModel.requestShipmentStatus(request)

            // Observing with viewLifecycleOwner ties the observer to the sheet's view, so it is
            // removed when that view is destroyed.
            viewModel.postSummaryLiveData.observe(viewLifecycleOwner, ::onConfirmResult)
        }
    }

    /**
     * Only an unconsumed success or error event is acted on. Consuming it stops a redelivered
     * state from showing the snackbar or dismissing a second time.
     */
    private fun onConfirmResult(state: PostViewModel.PostDetailUiState?) {
        // A null state carries nothing, and once the view is gone the sheet is being torn down, so
        // the result is dropped.
        state ?: return
        view ?: return

        val event = state.success
        if (event != null && !event.consumed) {
            // A success whose postDetail is null is still consumed but shows nothing and leaves
            // the sheet open.
            event.consume()?.postDetail?.let {
                val message = getString(R.string.rateParcelShipping_success)

                showSnackbar(message, true)
            }
        }
        // An error is reported only when consume() yields a value; showSnackbar then closes the
        // sheet too.
        state.showError?.consume()?.let {
            showSnackbar(getString(R.string.serverError_general_default), false)
        }
    }

    private fun onDeclineClick(view: View) {
        declineShipment()
    }

    /**
     * Sends the same request shape as confirmShipment but with declined set, rating 0 and an empty
     * reason, whatever stars or reasons were chosen before.
     */
    private fun declineShipment() {
        binding.btnDismiss.apply {
            isEnabled = false
            alpha = 0.32f
        }.run {
            binding.progressBarDeclinacion.visible()
        }

        declined = true
        confirmed = false
        rating = 0
        selectedReason = ""

        ShipmentRequest(serviceId, confirmed, rating, selectedReason, declined).let {
            shipmentRequest = it
            val request = ShipmentStatusRequest(it)
            viewModel.requestShipmentStatus(request)

            // The decline result goes to onDeclineResult, which treats success differently from
            // onConfirmResult.
            viewModel.postSummaryLiveData.observe(viewLifecycleOwner, ::onDeclineResult)
        }
    }

    /**
     * A successful decline closes the sheet at once with no snackbar; an error shows the general
     * server error, and showSnackbar closes the sheet after it.
     */
    private fun onDeclineResult(state: PostViewModel.PostDetailUiState?) {
        state ?: return
        view ?: return

        val event = state.success
        if (event != null && !event.consumed) {
            event.consume()?.postDetail?.let {
                dismiss()
            }
        }
        state.showError?.consume()?.let {
            showSnackbar(getString(R.string.serverError_general_default), false)
        }
    }

    private fun onSnackbarAction(view: View) {
    }

    /**
     * Turns the action slot into an icon. Snackbar hides the action view when the action text is
     * empty, so a single space is set first; then the text is cleared and the tinted drawable is
     * drawn at its start. Returns the same Snackbar so calls can chain.
     */
    private fun Snackbar.styleSnackbar(
        drawable: Drawable,
        @ColorInt colorTint: Int,
    ): Snackbar {
        setAction(" ") { view -> onSnackbarAction(view) }

        val textView = this.view.findViewById<TextView>(R.id.snackbar_action)
        textView.text = ""

        drawable.apply {
            // SRC_ATOP keeps the drawable's alpha and paints colorTint over its opaque pixels, so
            // the icon shape stays but takes the tint color.
            setTint(colorTint)
            setTintMode(PorterDuff.Mode.SRC_ATOP)
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)

        return this
    }

    /**
     * exito picks icon and background: true gives success_checkmark on circular_progress_green,
     * false gives ic_close_icon on colorPrimary; the icon is tinted white in both cases. Every
     * call ends by closing the sheet.
     */
    private fun showSnackbar(mensaje: String, exito: Boolean) {
        // rootView lies outside this dialog, so the snackbar stays visible after the dismiss
        // below. A sheet the system recreated has no rootView and uses the activity's content.
        Snackbar.make(rootView ?: requireActivity().findViewById<View>(android.R.id.content), mensaje, Snackbar.LENGTH_SHORT).styleSnackbar(
            if (!exito) {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)!!
            } else {
                ContextCompat.getDrawable(requireContext(), R.drawable.success_checkmark)!!
            },
            ContextCompat.getColor(requireContext(), R.color.white),
        ).setBackgroundTint(
            ContextCompat.getColor(
                requireContext(),
                if (!exito) R.color.colorPrimary else R.color.circular_progress_green
            )
        ).show()

        dismiss()
    }

    /**
     * Two looks only: true gives bg_white_rounder_blue_border with oxxo_azul text, false gives
     * bg_login_button with white text.
     */
    private fun applySelectedStyle(textView: TextView, selected: Boolean) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.bg_white_rounder_blue_border)
            textView.setTextColor(resources.getColor(R.color.oxxo_azul))
        } else {
            textView.setBackgroundResource(R.drawable.bg_login_button)
            textView.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Every call shows the send button and the rating container and hides the dismiss button, so
     * after the first star tap the decline button is gone. Stars up to rating are drawn full and
     * the rest empty. Ratings 1 to 4 share rate_service_question1, and 5 uses
     * rate_service_question2; a value outside 1 to 5 changes only the visibilities.
     */
    private fun updateRating(rating: Int) {
        btnSendEvaluation.visibility = View.VISIBLE
        ratingContainer!!.visibility = View.VISIBLE
        btnDismiss.visibility = View.GONE
        when (rating) {
            1 -> {
                setStarImages(
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                )
                binding.tvEvaluateParcelDialogQuestion.text =
                    getString(R.string.rate_service_question1)
            }
            2 -> {
                setStarImages(
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                )
                binding.tvEvaluateParcelDialogQuestion.text =
                    getString(R.string.rate_service_question1)
            }
            3 -> {
                setStarImages(
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_empty,
                    R.drawable.ic_star_empty,
                )
                binding.tvEvaluateParcelDialogQuestion.text =
                    getString(R.string.rate_service_question1)
            }
            4 -> {
                setStarImages(
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_empty,
                )
                binding.tvEvaluateParcelDialogQuestion.text =
                    getString(R.string.rate_service_question1)
            }
            5 -> {
                setStarImages(
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                    R.drawable.ic_star_full,
                )
                binding.tvEvaluateParcelDialogQuestion.text =
                    getString(R.string.rate_service_question2)
            }
        }
    }

    /**
     * Applies the five drawables in star order, first to fifth.
     */
    private fun setStarImages(
        image1: Int,
        image2: Int,
        image3: Int,
        image4: Int,
        image5: Int,
    ) {
        star1?.setImageResource(image1)
        star2?.setImageResource(image2)
        star3?.setImageResource(image3)
        star4?.setImageResource(image4)
        star5?.setImageResource(image5)
    }

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    /**
     * Only inflates; binding and listener wiring happen in onViewCreated, so the view fields are
     * unset until then.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_evaluation_parcel_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the arguments, binds the views and attaches every listener. The sheet must come from
     * newInstance: the !! reads throw when arguments is null, and serviceId needs an ORDER whose
     * idService is not null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = EvaluateParcelDialogBinding.bind(view)

        orderTracker = binding.parcelItem.cvOrderTracker

        title = arguments?.getString("titulo", "")!!
        message = arguments?.getString("mensaje", "")!!
        order = arguments?.getParcelable("ORDER")

        // The header shows the order number through widget_parcel_list and the order date in
        // month-day-year-time form.
        binding.parcelItem.apply {
            textOrderIDLabel.text =
                String.format(getString(R.string.widget_parcel_list), order?.orderNumber)
            textOrderCreateDateLabel.text =
                order?.orderDate?.applyMonthDayYearTimeFormat()
        }

        positiveButtonText =
            arguments?.getString("tituloBotonPositivo", "")!!

        negativeButtonText =
            arguments?.getString("tituloBotonNegativo", "")!!

        cancelable =
            arguments?.getBoolean("cancelableStatus", true)!!

        // Containers are cached so the click handlers can toggle them without going through
        // binding.
        buttonsContainer = binding.llStarSection
        commentsContainer = binding.llCommentsSection
        ratingContainer = binding.llFirstStarSection

        star1 = binding.imgStarOne
        star2 = binding.imgStarTwo
        star3 = binding.imgStarThree
        star4 = binding.imgStarFour
        star5 = binding.imgStarFive

        star1?.setOnClickListener { onStar1Click(it) }
        star2?.setOnClickListener { onStar2Click(it) }
        star3?.setOnClickListener { onStar3Click(it) }
        star4?.setOnClickListener { onStar4Click(it) }
        star5?.setOnClickListener { onStar5Click(it) }

        optionButton1 = binding.btn1
        optionButton2 = binding.btn2
        optionButton3 = binding.btn3
        optionButton4 = binding.btn4
        optionButton5 = binding.btn5
        optionButtonOthers = binding.btn6

        commentsLabel = binding.tvComments
        otherComments = binding.otherComments
        // Starts with an empty box and a counter showing all 280 characters, the same state
        // onOthersClick restores when the box is closed.
        otherComments.setText("")
        remainDigits = binding.remainDigits
        remainDigits.text =
            HtmlCompat.fromHtml(
                String.format(
                    getString(R.string.characterLimit_note),
                    maxCharacters.toString()
                ), HtmlCompat.FROM_HTML_MODE_COMPACT
            )

        optionButton1.setOnClickListener {
            onOption1Click(it)
        }

        optionButton2.setOnClickListener {
            onOption2Click(it)
        }

        optionButton3.setOnClickListener {
            onOption3Click(it)
        }

        optionButton4.setOnClickListener {
            onOption4Click(it)
        }

        optionButton5.setOnClickListener {
            onOption5Click(it)
        }

        optionButtonOthers.setOnClickListener {
            onOthersClick(it)
        }

        // Only onTextChanged does work: it reformats the counter after every edit, including the
        // clear done by onOthersClick. Example: 45 characters typed gives 280 minus 45, so the
        // label is formatted with 235; the empty case gives 280, the same as 280 minus 0.
        otherComments.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    val remainingCharacters: Int = if (it.isEmpty()) {
                        maxCharacters
                    } else {
                        maxCharacters - it.length
                    }

                    remainDigits.text = HtmlCompat.fromHtml(
                        String.format(
                            getString(R.string.characterLimit_note),
                            remainingCharacters.toString()
                        ), HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
        })

        btnSendEvaluation = binding.btnSendEvaluation

        btnDismiss = binding.btnDismiss

        orderTracker.visible()
        orderTracker.setOrderStep(6)

        // Read after the views are wired; the value then feeds every ShipmentRequest built by
        // confirmShipment and declineShipment.
        serviceId = order?.idService!!

        btnSendEvaluation.setOnClickListener {
            onConfirmClick(it)
        }

        btnDismiss.setOnClickListener {
            onDeclineClick(it)
        }
    }

    /**
     * Branches 1 to 5 reset every other flag, othersSelected included, restyle those buttons with
     * true (the blue-border look), hide the comment box and clear its text. Branch 6 resets only
     * buttons 1 to 5 and leaves the comment box as it is.
     */
    private fun selectOption(optionSelected: Int) {
        // The keys are compared with optionSelected * 100, so options 1 to 6 match no branch
        when (optionSelected.times(100)) {
            1 -> {
                btn2Selected = false
                applySelectedStyle(optionButton2, !btn2Selected)
                btn3Selected = false
                applySelectedStyle(optionButton3, !btn3Selected)
                btn4Selected = false
                applySelectedStyle(optionButton4, !btn4Selected)
                btn5Selected = false
                applySelectedStyle(optionButton5, !btn5Selected)
                othersSelected = false
                applySelectedStyle(optionButtonOthers, !othersSelected)
                commentsContainer!!.visibility = View.GONE
                otherComments.text.clear()
            }
            2 -> {
                btn1Selected = false
                applySelectedStyle(optionButton1, !btn1Selected)
                btn3Selected = false
                applySelectedStyle(optionButton3, !btn3Selected)
                btn4Selected = false
                applySelectedStyle(optionButton4, !btn4Selected)
                btn5Selected = false
                applySelectedStyle(optionButton5, !btn5Selected)
                othersSelected = false
                applySelectedStyle(optionButtonOthers, !othersSelected)
                commentsContainer!!.visibility = View.GONE
                otherComments.text.clear()
            }
            3 -> {
                btn1Selected = false
                applySelectedStyle(optionButton1, !btn1Selected)
                btn2Selected = false
                applySelectedStyle(optionButton2, !btn2Selected)
                btn4Selected = false
                applySelectedStyle(optionButton4, !btn4Selected)
                btn5Selected = false
                applySelectedStyle(optionButton5, !btn5Selected)
                othersSelected = false
                applySelectedStyle(optionButtonOthers, !othersSelected)
                commentsContainer!!.visibility = View.GONE
                otherComments.text.clear()
            }
            4 -> {
                btn1Selected = false
                applySelectedStyle(optionButton1, !btn1Selected)
                btn2Selected = false
                applySelectedStyle(optionButton2, !btn2Selected)
                btn3Selected = false
                applySelectedStyle(optionButton3, !btn3Selected)
                btn5Selected = false
                applySelectedStyle(optionButton5, !btn5Selected)
                othersSelected = false
                applySelectedStyle(optionButtonOthers, !othersSelected)
                commentsContainer!!.visibility = View.GONE
                otherComments.text.clear()
            }
            5 -> {
                btn1Selected = false
                applySelectedStyle(optionButton1, !btn1Selected)
                btn2Selected = false
                applySelectedStyle(optionButton2, !btn2Selected)
                btn3Selected = false
                applySelectedStyle(optionButton3, !btn3Selected)
                btn4Selected = false
                applySelectedStyle(optionButton4, !btn4Selected)
                othersSelected = false
                applySelectedStyle(optionButtonOthers, !othersSelected)
                commentsContainer!!.visibility = View.GONE
                otherComments.text.clear()
            }
            6 -> {
                btn1Selected = false
                applySelectedStyle(optionButton1, !btn1Selected)
                btn2Selected = false
                applySelectedStyle(optionButton2, !btn2Selected)
                btn3Selected = false
                applySelectedStyle(optionButton3, !btn3Selected)
                btn4Selected = false
                applySelectedStyle(optionButton4, !btn4Selected)
                btn5Selected = false
                applySelectedStyle(optionButton5, !btn5Selected)
            }
        }
    }
}
