/*
 * Shows a delivered order's summary and a five-star rating form, then submits the rating together
 * with the chosen tags and a comment. On activity creation the fragment subscribes to three
 * LiveData streams, reads the order id and origin flag from its arguments, and requests the order
 * detail. That result either jumps straight to the receipt, when feedback already exists, or
 * starts the tag fetch and binds the order info. The tag result fills up to five toggle buttons
 * and the two question texts, and star taps set the rating and the question. The send button
 * gathers the form into a RatingBody, and the rating result sends analytics and navigates to the
 * receipt, or offers a retry.
 */
package app.delivery.rating

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import tracking.ScreenTrackable
import app.analytics3.AnalyticsKeys
import app.analytics3.EventTracker
import app.analytics3.OrderEvents
import app.delivery.navigation2.PostCheckoutNavigator
import app.delivery.viewmodel.FeedbackViewModel
import app.delivery.viewmodel.OrderActionsViewModel
import errors.ApiError
import app.resources.ViewIds
import intents.IntentFactory
import ui.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.eldevex.oxxo_core.delivery.feedback.model.FeedbackModel
import com.eldevex.oxxo_core.delivery.feedback.model.RatingBody
import com.eldevex.oxxo_core.delivery.feedback.model.RatingResponse
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailData
import com.eldevex.oxxo_core.delivery.orders.model.OrderDetailModel
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.delivery.postcheckout.PostCheckoutActivity
import com.lannenia.mioxxo.utils.OrderTrackerCustomView
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import com.lannenia.mioxxo.utils.applyMonthDayYearTimeFormat
import javax.inject.Inject

/**
 * This fragment handles the logic for displaying the rating form. It manages the UI components
 * and the orchestration of feedback submission using the FeedbackViewModel.
 */
class DeliveryRatingFragment : Fragment(), ScreenTrackable, ContactDialogFragment.ContactDialogListener {

    // Dependency Injection
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Used to open the receipt and the contact dialog, and popped in onDetach.
     */
    @Inject lateinit var navigator: PostCheckoutNavigator
    /**
     * Sends the screen and rating events to Firebase and Facebook.
     */
    @Inject lateinit var oxxolytics: EventTracker

    // Local State
    var ratingIndexes: ArrayList<Int>? = null
    lateinit var tags: ArrayList<String>
    /**
     * Set from the order detail. When false, the contact dialog gets an empty chat button title.
     */
    var chatEnabled = false
    /**
     * Stays 0 until a star is tapped, then holds 1 to 5. It is sent in the RatingBody and as the
     * Facebook _valueToSum.
     */
    var rating = 0
    /**
     * Assigned in setupToolbar from the "ORDER_ID" argument, or an empty string when it is absent.
     * The observers are registered before that assignment, but LiveData only delivers once the
     * view lifecycle is started, which is after onActivityCreated returns.
     */
    lateinit var orderId: String
    /**
     * Read from the "FROM_HISTORIAL" argument, defaulting to false, and passed on to every
     * navigateToReceipt call.
     */
    var fromHistorial = false
    /**
     * Filled on order detail success. bindOrderInfo reads it, and the rating analytics read its
     * short_id.
     */
    var orderDetail: OrderDetailData? = null

    // ViewModels scoped to this Fragment
    private val feedbackViewModel: FeedbackViewModel by lazy {
        // Lazy because viewModelFactory is injected later. The first access must come after
        // injection, which the first use in observeViewModels satisfies.
        ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel::class.java)
    }

    private val orderDetailViewModel: OrderActionsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(OrderActionsViewModel::class.java)
    }

    // Questions shown depending on the selected star rating
    private var lowRatingQuestion: String = ""
    /**
     * Both questions stay empty until the feedback fetch succeeds, so a star tapped before then
     * shows an empty question.
     */
    private var highRatingQuestion: String = ""


    // region OBSERVERS

    private fun observeViewModels() {
        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a recreated view does not stack duplicate handlers.
        orderDetailViewModel.getOrderDetailState().observe(viewLifecycleOwner) { state ->
            state.handleOrderDetailState()
        }

        feedbackViewModel.getFeedbackLiveData().observe(viewLifecycleOwner) { state ->
            state.handleFeedbackState()
        }

        // Reports the outcome of submitRating, which submitFeedback triggers.
        feedbackViewModel.getRatingLiveData().observe(viewLifecycleOwner) { state ->
            state.handleRatingState()
        }
    }

    /**
     * Handles order detail state.
     */
    private fun UiModel<ApiError, OrderDetailModel>?.handleOrderDetailState() {
        // A null model is ignored.
        this ?: return
        // The success block runs only when consume() yields a value; the error branches below also
        // check consumed, so a result that was already handled is skipped when it is redelivered.
        showSuccess?.consume()?.let {
            orderDetail = it.response
            orderDetail?.let { orderDetailResponse ->
                if (orderDetailResponse.attributes.feedback) {
                    navigator.navigateToReceipt(orderId, fromHistorial)
                } else {
                    this@DeliveryRatingFragment.feedbackViewModel.fetchFeedback()
                    // Read here so that the contact dialog knows whether to offer chat.
                    chatEnabled = it.response.isChatEnabled
                    bindOrderInfo()
                }
            }
            // This order-id event is sent in both branches, after the navigation decision.
            val paramsFalse = Bundle().apply {
                putString(AnalyticsKeys.KeyNames.orderIdKey(), it.response.short_id)
            }
            oxxolytics.setEventDetails(OrderEvents.viewRateOrder, paramsFalse)
                .sendToProviders(firebase = true, facebook = true)
        }
        // Handle errors
        if (showClientError != null && !showClientError.consumed) {
            // Marking the error consumed first stops it from showing again on redelivery. The
            // retry hides the error view, shows the spinner and reloads the order detail, which
            // reruns the whole detail-then-feedback chain.
            showClientError.consume()
            requireView().findViewById<ScrollView>(ViewIds.deliveryRatingScrollView).visibility = View.GONE
            requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.GONE
            showErrorView(View.VISIBLE,
                getString(R.string.location_searchaddress_errorconection_text),
                getString(R.string.location_searchaddress_errorconection_title),
                ContextCompat.getDrawable(requireActivity(), R.drawable.pt_error_connection))
            {
                requireView().findViewById<View>(ViewIds.error_generic_deliveryrating_view).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.VISIBLE
                orderDetailViewModel.loadOrderDetail(orderId)
            }
        }

        // Same flow as the client error, with server error text and image.
        if (showServerError != null && !showServerError.consumed) {
            showServerError.consume()
            requireView().findViewById<ScrollView>(ViewIds.deliveryRatingScrollView).visibility = View.GONE
            requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.GONE
            showErrorView(View.VISIBLE,
                getString(R.string.location_searchaddress_error_text),
                getString(R.string.location_searchaddress_error_title),
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error))
            {
                requireView().findViewById<View>(ViewIds.error_generic_deliveryrating_view).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.VISIBLE
                orderDetailViewModel.loadOrderDetail(orderId)
            }
        }
    }
    /**
     * Handles the state of the rating submission to navigate or show retry.
     */
    fun UiModel<ApiError, RatingResponse>?.handleRatingState() {
        this ?: return

        showSuccess?.consume()?.let {

            // Builds the Facebook rating parameters. For example, a 4-star submission gives
            // fb_max_rating_value 5, fb_content_id equal to orderId and _valueToSum 4.
            val params   = Bundle()
                .apply {
                    putInt("fb_max_rating_value", 5 )
                    putString("fb_content_id", orderId )
                    putInt("_valueToSum", rating)
                }

            // Carries the short id only when the order detail has loaded; otherwise the bundle
            // goes out empty.
            val paramsFalse = Bundle()
                .apply {
                    orderDetail?.let {
                        putString(AnalyticsKeys.KeyNames.orderIdKey(), it.short_id)
                    }
                }
            oxxolytics.setEventDetails(OrderEvents.submitOrderRating, paramsFalse)
                .sendToProviders(firebase = true, facebook = true)


            oxxolytics.setEventDetails(params = params, facebookEventName = "fb_mobile_rate")
                .sendFacebook()
            // Restores the send button before leaving, so it is usable if the user comes back.
            setSubmitting(false)

            navigator.navigateToReceipt(orderId, fromHistorial)
        }

        // On failure the button is re-enabled and a snackbar offers retry. That retry calls
        // submitFeedback again, which rereads the current stars, toggles and comment.
        if (showClientError != null && !showClientError.consumed) {
            showClientError?.consume()
            setSubmitting(false)
            showRetrySnackbar(getString(R.string.internetError_editProfile))
        }

        // Same as the client error, with the server error message.
        if (showServerError != null && !showServerError.consumed) {
            showServerError.consume()
            setSubmitting(false)
            showRetrySnackbar(getString(R.string.myProfile_errorServer_label))
        }
    }

    /**
     * Handles the state of the available feedback tags fetch.
     */
    fun UiModel<ApiError, FeedbackModel>?.handleFeedbackState() {
        this ?: return

        showSuccess?.consume()?.let {
            val feedback = it
            // This is the first point at which the form becomes visible; until now only the
            // progress bar showed.
            requireView().findViewById<ScrollView>(ViewIds.deliveryRatingScrollView).visibility = View.VISIBLE
            requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.GONE

            // The count runs across all groups, and tags are placed in the order toggleButton,
            // toggleButton4, toggleButton2, toggleButton3, toggleButton5. For example, groups
            // [A,B] and [C,D,E,F] give A, B, C, D and E to those buttons in turn, and F is
            // dropped. Buttons left without a tag keep their layout text.
            var count = 0
            // Expects at least two groups. The first group's question is shown for ratings below
            // five, and the second group's for five.
            lowRatingQuestion = feedback.feedBackResponse.first().question
            highRatingQuestion = feedback.feedBackResponse[1].question

            for (item in feedback.feedBackResponse) {
                for (tag in item.tags) {
                    when (count++) {
                        0 -> this@DeliveryRatingFragment.setupTagToggle(requireView().findViewById(ViewIds.toggleButton), tag)
                        1 -> this@DeliveryRatingFragment.setupTagToggle(requireView().findViewById(ViewIds.toggleButton4), tag)
                        2 -> this@DeliveryRatingFragment.setupTagToggle(requireView().findViewById(ViewIds.toggleButton2), tag)
                        3 -> this@DeliveryRatingFragment.setupTagToggle(requireView().findViewById(ViewIds.toggleButton3), tag)
                        4 -> this@DeliveryRatingFragment.setupTagToggle(requireView().findViewById(ViewIds.toggleButton5), tag)
                    }
                }
            }
        }

        // Handle errors
        if (showClientError != null && !showClientError.consumed) {
            // Unlike the order detail error, this retry refetches only the feedback tags.
            showClientError?.consume()
            requireView().findViewById<ScrollView>(ViewIds.deliveryRatingScrollView).visibility = View.GONE
            requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.GONE
            showErrorView(View.VISIBLE,
                getString(R.string.location_searchaddress_errorconection_text),
                getString(R.string.location_searchaddress_errorconection_title),
                ContextCompat.getDrawable(requireActivity(), R.drawable.pt_error_connection))
            {
                requireView().findViewById<View>(ViewIds.error_generic_deliveryrating_view).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.VISIBLE
                // Only the feedback tags are refetched here; the order detail is not reloaded.
                this@DeliveryRatingFragment.feedbackViewModel.fetchFeedback()
            }
        }

        if (showServerError != null && !showServerError.consumed) {
            showServerError.consume()
            requireView().findViewById<ScrollView>(ViewIds.deliveryRatingScrollView).visibility = View.GONE
            requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.GONE
            showErrorView(View.VISIBLE,
                getString(R.string.location_searchaddress_error_text),
                getString(R.string.location_searchaddress_error_title),
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_error))
            {
                requireView().findViewById<View>(ViewIds.error_generic_deliveryrating_view).visibility = View.GONE
                requireView().findViewById<ProgressBar>(ViewIds.deliveryRatingProgressBar).visibility = View.VISIBLE
               this@DeliveryRatingFragment.feedbackViewModel.fetchFeedback()
            }
        }
    }

    // endregion

    private fun setupToolbar() {
        // Besides the toolbar, this method reads the arguments and starts the order detail load.
        // It must therefore run after observeViewModels and before anything reads orderId.
        requireView().findViewById<Toolbar>(ViewIds.deliveryRatingToolbar).title = getString(R.string.rate_service_header)
        ViewUtils.setNavigationIcon(requireView().findViewById<Toolbar>(ViewIds.deliveryRatingToolbar), R.drawable.icon_back_arrow)
        requireView().findViewById<Toolbar>(ViewIds.deliveryRatingToolbar)
            .setNavigationOnClickListener { activity?.onBackPressed() }
        // Set Order ID
        orderId = arguments?.getString("ORDER_ID") ?: ""

        // Check if came from history screen
        fromHistorial = arguments?.getBoolean("FROM_HISTORIAL") ?: false

        // The lists are replaced with new empty ones each time this runs.
        ratingIndexes = ArrayList()
        tags = ArrayList()
        // Starts the chain: order detail, then either the receipt or the feedback tags.
        orderDetailViewModel.loadOrderDetail(orderId)
    }


    private fun setupSendButton() {
        // Star listeners are installed here, so the stars and the send button become live
        // together.
        setupStarClicks()
        requireView().findViewById<TextView>(ViewIds.buttonSendFeedback)
            .setOnClickListener { submitFeedback() }
    }

    /**
     * requireView works here because the view already exists. The order matters: the contact link,
     * then the observers, then the arguments and the load, then the stars and the send button.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(ViewIds.tvcontactanos).setOnClickListener { showContactDialog() }
        observeViewModels()
        setupToolbar()
        setupSendButton()
    }

    /**
     * Displays a generic error view with a retry option.
     */
    fun showErrorView(
        visibility: Int,
        errorMessage: String,
        errorTitle: String,
        errorImage: Drawable?,
        listener: (() -> Unit)
    ) {
        // The retry listener is replaced on every call, so only the most recently passed action
        // runs.
        val errorView =
            requireView().findViewById<View>(ViewIds.error_generic_deliveryrating_view)
        errorView.visibility = visibility
        errorView.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        errorView.findViewById<TextView>(ViewIds.errorTitle).text = errorTitle
        errorView.findViewById<ImageView>(ViewIds.errorImage).apply {
            setImageDrawable(errorImage)
        }
        errorView.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { listener() }
    }


    /**
     * Toggles the loading/submitting state of the button and progress bar.
     */
    fun setSubmitting(inConsume: Boolean) {
        // Clearing the label and disabling the button while the progress bar shows blocks a second
        // tap during a submission. Passing false restores the label string and enables the button.
        if (inConsume) {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarSendFeedback).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.buttonSendFeedback).text = ""
            requireView().findViewById<TextView>(ViewIds.buttonSendFeedback).isEnabled = false
        } else {
            requireView().findViewById<ProgressBar>(ViewIds.progressBarSendFeedback).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.buttonSendFeedback).text =
                getString(R.string.giftsScreen_cell_shareButton)
            requireView().findViewById<TextView>(ViewIds.buttonSendFeedback).isEnabled = true
        }
    }

    /**
     * The fragment's own listener methods do nothing; showContactDialog passes its own anonymous
     * listener.
     */
    override fun onPhoneSelected() {
    }
    override fun onChatSelected() {

    }

    /**
     * Initiates a call to customer support.
     */
    fun callSupport() {
        try {
            val number =
                if (chatEnabled) getString(R.string.delivery_liveOps_phoneNumber) else getString(R.string.delivery_liveOps_phoneNumber)
            // ACTION_VIEW with a tel: URI opens the dialer without placing the call. Any exception
            // from startActivity, such as no app handling the intent, is printed and swallowed.
            val call = Intent(Intent.ACTION_VIEW)
            call.data = Uri.parse("tel:$number")
            startActivity(call)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showContactDialog() {
        // The chat button title is an empty string when chat is disabled; the phone button calls
        // callSupport.
        navigator.showCustomDialog(
            title = getString(R.string.contactsupport_dialog_title),
            message = getString(R.string.contactsupport_dialog_text_),
            phoneButtonTitle = getString(R.string.contactsupport_dialog_button),
            chatButtonTitle = if (chatEnabled) getString(R.string.contactsupport_dialog_chatbutton) else "",
            contactDialogListener = object : ContactDialogFragment.ContactDialogListener {
                override fun onPhoneSelected() {
                    callSupport()
                }

                override fun onChatSelected() {
                    // Opens the post-checkout screen for this order with chat flags.
                    // FROM_HISTORIAL is passed as true here regardless of the fragment's
                    // fromHistorial field.
                    val pairs = arrayOf(
                        "ORDER_ID" to orderId,
                        "GO_TO_LIVE_WIDGET_STATUS" to true,
                        "FROM_HISTORIAL" to true,
                        "GO_TO_CHAT" to true
                    )
                    startActivity(IntentFactory.createIntent(requireActivity(), PostCheckoutActivity::class.java, pairs))
                }
            }
        )
    }
    /**
     * Displays the order's details.
     */
    fun bindOrderInfo() {
        // Does nothing until orderDetail is set by the order detail success.
        orderDetail?.let {
            requireView().findViewById<TextView>(ViewIds.textOrderIDLabel).text = String.format(
                requireContext().getString(R.string.widget_orders_list_order),
                it.short_id
            )
            requireView().findViewById<TextView>(ViewIds.textOrderAmount)
                .applyDecimalFormat(it.attributes.grand_total)
            requireView().findViewById<TextView>(ViewIds.textOrderCreateDateLabel)
                .text = it.timestamp.applyMonthDayYearTimeFormat()

            // Only the first line item's quantity is shown, so at least one item is expected. For
            // example, a quantity of 1 uses the singular string and 3 uses the plural.
            requireView().findViewById<TextView>(ViewIds.txtOrderProductsQuantity).text =
                String.format(
                    requireContext().getString(
                        if (it.attributes.line_items[0].quantity > 1)
                            R.string.quantityProducts_plural
                        else
                            R.string.quantityProducts_singular
                    ), it.attributes.line_items[0].quantity
                )
            requireView().findViewById<OrderTrackerCustomView>(ViewIds.cvOrderTracker).setOrderStep(6)
            requireView().findViewById<LinearLayout>(ViewIds.llActiveOrderInfoFooter).visibility = View.GONE
        }
    }

    /**
     * Helper function to update UI states for rating stars.
     */
    private fun setRating(rateStar: Int, star1: Int, star2: Int, star3: Int, star4: Int, star5: Int) {
        // The rating is stored before updateQuestion, because updateQuestion reads it to pick the
        // question.
        this.rating = rateStar
        requireView().findViewById<ImageView>(ViewIds.RateStar1).setImageResource(star1)
        requireView().findViewById<ImageView>(ViewIds.RateStar2).setImageResource(star2)
        requireView().findViewById<ImageView>(ViewIds.RateStar3).setImageResource(star3)
        requireView().findViewById<ImageView>(ViewIds.RateStar4).setImageResource(star4)
        requireView().findViewById<ImageView>(ViewIds.RateStar5).setImageResource(star5)
        updateQuestion()
    }

    /**
     * Sets up click listeners for the star rating system.
     */
    private fun setupStarClicks() {
        // Each star fills itself and every star before it. For example, tapping the third star
        // gives full, full, full, empty, empty and sets the rating to 3.
        requireView().findViewById<ImageView>(ViewIds.RateStar1)
            .setOnClickListener { setRating(1, R.drawable.ic_star_full, R.drawable.ic_star_empty, R.drawable.ic_star_empty, R.drawable.ic_star_empty, R.drawable.ic_star_empty) }
        requireView().findViewById<ImageView>(ViewIds.RateStar2)
            .setOnClickListener { setRating(2, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_empty, R.drawable.ic_star_empty, R.drawable.ic_star_empty) }
        requireView().findViewById<ImageView>(ViewIds.RateStar3)
            .setOnClickListener { setRating(3, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_empty, R.drawable.ic_star_empty) }
        requireView().findViewById<ImageView>(ViewIds.RateStar4)
            .setOnClickListener { setRating(4, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_empty) }
        requireView().findViewById<ImageView>(ViewIds.RateStar5)
            .setOnClickListener { setRating(5, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full, R.drawable.ic_star_full) }
    }

    /**
     * Updates the question text based on the selected star rating.
     */
    fun updateQuestion() {
        // Ratings 1 to 4, and the unset 0, show the low-rating question; only 5 shows the high
        // one.
        if (rating < 5) {
            requireView().findViewById<TextView>(ViewIds.question).text = lowRatingQuestion
        } else {
            requireView().findViewById<TextView>(ViewIds.question).text = highRatingQuestion
        }
        // Any star tap enables the send button.
        requireView().findViewById<TextView>(ViewIds.buttonSendFeedback).isEnabled = true
    }

    /**
     * Shows a Snackbar with a retry action.
     */
    fun showRetrySnackbar(message: String) {
        // The snackbar's retry action calls submitFeedback again with whatever the form holds at
        // that moment.
        val simpleRetryString = getString(R.string.errorView_retryButton)
        Snackbar.make(requireView(),
                    message, Snackbar.LENGTH_SHORT
                ) .setAction(simpleRetryString) { submitFeedback() }.show()
    }

    /**
     * Configures toggle buttons (feedback tags).
     */
    fun setupTagToggle(button: ToggleButton, text: String) {
        // The 'on' and 'off' states use the tag text too, since the button text is what gets
        // submitted as the selected tag.
        button.text = text
        // ToggleButton replaces its text with textOn or textOff whenever its checked state
        // changes, so all three are set to keep the tag text fixed.
        button.textOn = text
        button.textOff = text
    }


    /**
     * Gathers selected tags and text comment, and calls the ViewModel to submit feedback.
     */
    private fun submitFeedback() {
        // Show loading state
        setSubmitting(true)

        // Collect the selected tags
        val feedbackTags = ArrayList<String>()

        // Checked tags are collected in button order 1, 2, 3, 4, 5, which differs from the
        // assignment order. For example, if the first and second fetched tags are both checked,
        // the second is added before the first, since it sits on toggleButton4.
        if (requireView().findViewById<ToggleButton>(ViewIds.toggleButton).isChecked)
            feedbackTags.add(requireView().findViewById<ToggleButton>(ViewIds.toggleButton).text.toString())
        if (requireView().findViewById<ToggleButton>(ViewIds.toggleButton2).isChecked)
            feedbackTags.add(requireView().findViewById<ToggleButton>(ViewIds.toggleButton2).text.toString())
        if (requireView().findViewById<ToggleButton>(ViewIds.toggleButton3).isChecked)
            feedbackTags.add(requireView().findViewById<ToggleButton>(ViewIds.toggleButton3).text.toString())
        if (requireView().findViewById<ToggleButton>(ViewIds.toggleButton4).isChecked)
            feedbackTags.add(requireView().findViewById<ToggleButton>(ViewIds.toggleButton4).text.toString())
        if (requireView().findViewById<ToggleButton>(ViewIds.toggleButton5).isChecked)
            feedbackTags.add(requireView().findViewById<ToggleButton>(ViewIds.toggleButton5).text.toString())

        // Create the body object
        val body = RatingBody(
            rating,
            feedbackTags,
            requireView().findViewById<TextInputEditText>(ViewIds.ratingCommentText).text.toString()
        )

        // Call ViewModel
        feedbackViewModel.submitRating(
            orderId = orderId,
            ratingBody = body
        )
    }

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.delivery_rating_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Popping here keeps the navigator's stack in step when this fragment leaves.
        navigator.popNavigation()
    }

    override fun onResume() {
        // Runs on every resume. viewRateOrder is also sent on order detail success, so one visit
        // can emit it more than once.
        super.onResume()
        val screenNameBundle = Bundle().apply {
            putString("screen_name", "deliveryRateOrder")
            putString("screen_class", DeliveryRatingFragment::class.java.name)
        }
        oxxolytics.setEventDetails("screen_view", screenNameBundle).sendFirebaseUserId()
        oxxolytics.setEvent(OrderEvents.viewRateOrder).sendToProviders(firebase = true, facebook = true)
    }

    companion object {
        /**
         * The argument keys must match the ones read in setupToolbar; comeFromListHistorial
         * becomes fromHistorial.
         */
        fun newInstance(orderId: String, comeFromListHistorial: Boolean): DeliveryRatingFragment {
            val fragment = DeliveryRatingFragment()
            val bundle = Bundle()
            bundle.putString("ORDER_ID", orderId)
            bundle.putBoolean("FROM_HISTORIAL", comeFromListHistorial)
            fragment.arguments = bundle
            return fragment
        }
    }
}
