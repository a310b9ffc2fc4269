/*
 * Lets the user choose a number of points on a slider and create a gift from them. On activity
 * creation it gets a GiftViewModel, wires up the slider, button and toolbar, starts observing two
 * LiveData streams, and then asks for the stamps balance. The stamps stream drives the skeleton,
 * the slider bounds and labels, the empty state and the error panels. The create-gift stream
 * either passes the returned code to GiftingNavigator or shows a snackbar. Each event is read only
 * while it is not yet consumed, so a model that is delivered again does not repeat a UI action.
 */
package gifting2

import tracking.ScreenTrackable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.analytics.Tracker
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.isKeyboardOpen
import javax.inject.Inject
import kotlinx.android.synthetic.main.create_gift_points_fragment.*
import app.gifting.navigation.GiftingNavigator
import app.session.AppPreferences
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import ui.ViewUtils
import app.gifting.ui.GiftViewModel

class CreateGiftPointsFragment : Fragment(), ScreenTrackable {
    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var giftingNavigator: GiftingNavigator
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var sessionManager: AppPreferences
    /**
     * Assigned in onActivityCreated; observeViewModel, the click listener and the retry button all
     * depend on that assignment.
     */
    private lateinit var giftingViewModel: GiftViewModel
    private var pendingTitle: String = ""
    private var pendingMessage: String = ""
    /**
     * The giftable balance from the last successful stamps response; zero switches the screen to
     * the empty state.
     */
    private var giftablePoints: Int = 0
    /**
     * Captured when the button is clicked so that the later share navigation reports the same
     * amount that was sent to requestCreateGift, even if the slider moves in the meantime.
     */
    private var pointsToGift: Int = 0
    /**
     * Kept so that the success and error branches can hide the shimmer that a progress model
     * started; it stays null until the first progress model arrives.
     */
    private var skeleton: SkeletonScreen? = null

    /**
     * Must run after giftingViewModel is assigned; both observers are bound to viewLifecycleOwner,
     * so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        giftingViewModel.getStampsState().observe(viewLifecycleOwner) { model ->
            if (model == null) return@observe

            // Each progress model binds and shows a new skeleton over the root layout, and this
            // field keeps only the latest one.
            if (model.showProgress) {
                skeleton = Skeleton.bind(clCreateGiftPointsRoot)
                    .shimmer(true).animated(true).load(R.layout.create_gift_points_skeleton).duration(2000L).startDelay(500L).shimmerRepeatMode(
                        ShimmerRepeatMode.RESTART).shimmerLayoutType(ShimmerLayoutType.LINEAR).angle(20).build().show()
            }

            val showSuccess = model.showSuccess
            // Skipping consumed events prevents the layout from being rebuilt and the slider
            // bounds from being reset when the same state is delivered again, for example after a
            // configuration change.
            if (showSuccess != null && !showSuccess.consumed) {
                showSuccess.consume()?.let { stamps ->
                    skeleton?.hide()
                    error_generic_create_gift_points.visibility = View.GONE
                    svCreateGiftPointsContent.visibility = View.VISIBLE
                    btnCreateGiftPointContent.visibility = View.VISIBLE
                    llAvailableGiftPoints.visibility = View.VISIBLE
                    llHeadContent.visibility = View.VISIBLE
                    llTitleContent.visibility = View.VISIBLE
                    ViewUtils.setToolbarColor(
                        createGiftPointsToolbar,
                        ContextCompat.getColor(requireContext(), R.color.transparent)
                    )
                    giftablePoints = stamps.balance.giftableBalance

                    // A balance of zero shows the empty panel, which covers the screen and offers
                    // only a back action that closes the activity.
                    when (giftablePoints){
                        0 -> showEmptyState(true)
                        else -> {
                            stamps.gifting?.let {
                                // The slider's upper bound is the smaller of the balance and the
                                // per-transfer cap; for example, a balance of 250 with a cap of
                                // 100 gives a range ending at 100. When gifting is null, the
                                // slider keeps the range from its layout.
                                if (giftablePoints > it.maximumPointsPerTransfer) {
                                    etGiftPoints.valueTo = it.maximumPointsPerTransfer.toFloat()
                                } else if (giftablePoints == 1) {
                                    etGiftPoints.valueFrom = 0F
                                    etGiftPoints.valueTo = giftablePoints.toFloat()
                                    etGiftPoints.isEnabled = false
                                } else {
                                    etGiftPoints.valueTo = giftablePoints.toFloat()
                                }
                                // Refreshes the labels right away, because changing the bounds may
                                // not fire the change listener.
                                updateSliderLabel(etGiftPoints)
                            }
                            // The singular or plural format string is picked from the balance;
                            // both take the number as their argument.
                            if (giftablePoints == 1) {
                                giftablePointstv.text = String.format(
                                    getString(R.string.availablePoints_title_singular),
                                    giftablePoints
                                )
                            } else {
                                giftablePointstv.text = String.format(
                                    getString(R.string.availablePoints_title_plural),
                                    giftablePoints
                                )
                            }
                        }

                    }

                }
            }

            val clientError = model.showClientError
            if (clientError != null && !clientError.consumed) {
                skeleton?.hide()
                // Consumed after the skeleton is hidden; the connection-error text and image then
                // replace the content through showErrorState.
                clientError.consume()
                val title = getString(R.string.location_searchaddress_errorconection_title)
                val message = getString(R.string.location_searchaddress_errorconection_text)
                val image = ContextCompat.getDrawable(requireContext(), R.drawable.pt_error_connection)
                showErrorState(message, title, image)
            }
            val serverError = model.showServerError
            if (serverError != null && !serverError.consumed) {
                skeleton?.hide()
                serverError.consume()
                val title = getString(R.string.location_searchaddress_error_title)
                val message = getString(R.string.location_searchaddress_error_text)
                val image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_error)
                showErrorState(message, title, image)
            }
        }

        // Reacts to the result of requestCreateGift, which is started by the button click.
        giftingViewModel.getCreateGiftState().observe(viewLifecycleOwner) { model ->
            if (model == null) return@observe
            val shareDialog = model.showShareDialogWithCode
            if (shareDialog != null && !shareDialog.consumed) {
                shareDialog.consume()?.let { rewardModel ->
                    val code: String = rewardModel.code
                    // Resets the button before navigating so that it is usable again if the user
                    // returns to this screen.
                    setLoading(false)
                    giftingNavigator.showSendGiftPoints(code, pointsToGift.toString())
                }
            }
            val showError = model.showError
            if (showError != null && !showError.consumed) {
                setLoading(false)
                // consume() can return null even after the consumed check, so the snackbar is
                // shown only when an error object comes back.
                val error = showError.consume()
                if (error != null) {
                    // The message falls back to toString() when the throwable has no localized
                    // message; the X action has an empty handler.
                    val snackbar = Snackbar.make(
                        clCreateGiftPointsRoot,
                        error.localizedMessage ?: error.toString(),
                        Snackbar.LENGTH_SHORT
                    ).setAction("X") {
                    }.apply {
                        show()
                    }
                    // The duration is changed after show() has been called, which sets the
                    // snackbar to last 5000 ms.
                    snackbar.duration = 5000
                }
            }
        }
    }

    /**
     * Truncates the float slider value to an int and writes it to the amount text and to a
     * singular or plural label; for example, 1.0 gives "1" with the singular format and 7.0 gives
     * "7" with the plural format.
     */
    private fun updateSliderLabel(slider: Slider) {
        val progress = slider.value.toInt()
        tvAmountGiftPoints.text = progress.toString()
        if (progress > 0) {
            if (progress == 1) {
                tvFromGiftPoints.text = String.format(
                    getString(R.string.filter_sliderSingular_label),
                        progress
                )
            } else {
                tvFromGiftPoints.text = String.format(
                    getString(R.string.filter_sliderPlural_label),
                        progress
                )
            }
        } else {
            // At zero, only the unit text is set to the plural form, and tvFromGiftPoints keeps
            // whatever it last showed.
            txtVwCreateGiftPointsSingPlur.text = getText(R.string.sendPoints_pointsUnitPlural)
        }
    }

    /**
     * Reuses a shared gift layout: it sets the empty-state title and hides the view pager in
     * favour of the empty layout.
     */
    private fun showEmptyState(shouldShow: Boolean) {
        if (shouldShow) {
            error_points_empty.apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.giftViewPagerText).text = getString(R.string.selectGiftScreen_emptyState_title)
                findViewById<LinearLayout>(R.id.giftEmptyLayout).visibility = View.VISIBLE
                findViewById<ViewPager>(R.id.giftViewPager).visibility = View.GONE
                findViewById<ImageView>(R.id.backPressImage).setOnClickListener { requireActivity().finish() }
            }
        }
        else{
            error_points_empty.apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * The inverse of the success branch: it shows the generic error panel, hides every content
     * block, and switches the toolbar from transparent to the primary color.
     */
    private fun showErrorState(description: String, title: String, image: Drawable?) {
        error_generic_create_gift_points.visibility = View.VISIBLE
        svCreateGiftPointsContent.visibility = View.GONE
        btnCreateGiftPointContent.visibility = View.GONE
        llAvailableGiftPoints.visibility = View.GONE
        llHeadContent.visibility = View.GONE
        llTitleContent.visibility = View.GONE
        ViewUtils.setToolbarColor(
            createGiftPointsToolbar,
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        error_generic_create_gift_points.apply {
            findViewById<TextView>(R.id.errorRetryButton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.errorMessage).text = description
            findViewById<TextView>(R.id.errorTitle).text = title
            findViewById<ImageView>(R.id.errorImage).apply {
                setImageDrawable(image)
            }
        }
        // Retry only asks for the stamps again; the panel is hidden by the next success model, not
        // here.
        error_generic_create_gift_points.findViewById<TextView>(R.id.errorRetryButton)
            .setOnClickListener {
                    giftingViewModel.requestStamps()
            }
    }

    /**
     * While loading, the button is disabled and its text is cleared so that the progress bar shows
     * in its place, which also blocks repeated create requests.
     */
    private fun setLoading(shouldShow: Boolean) {
        if (shouldShow) {
            btnCreateGiftPoint.isEnabled = false
            btnCreateGiftPoint.text = ""
            addNewCardProgressBar.visibility = View.VISIBLE
        } else {
            btnCreateGiftPoint.isEnabled = true
            btnCreateGiftPoint.text = this.getString(R.string.sendPoints_button_createGift)
            addNewCardProgressBar.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, with the injected factory building the GiftViewModel.
        giftingViewModel = ViewModelProviders.of(this, viewModelFactory)[GiftViewModel::class.java]
        etGiftPoints.addOnChangeListener { slider, _, _ ->
            updateSliderLabel(slider)
        }
        btnCreateGiftPoint.setOnClickListener {
            // The slider value is truncated to an int and then sent to the view model as a string.
            pointsToGift = etGiftPoints.value.toInt()
            setLoading(true)
            giftingViewModel.requestCreateGift(pointsToGift.toString())
        }

        createGiftPointsToolbar.navigationIcon =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)
        createGiftPointsToolbar.setNavigationOnClickListener {
            requireActivity().finish()
        }
        // Observers are registered before requestStamps so that the progress and result states
        // from the first request reach the UI.
        observeViewModel()
        giftingViewModel.requestStamps()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.create_gift_points_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Removing the listener here balances the add in onResume, so each resume attaches it only
        // once.
        requireView().rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        // Logs a screen_view event with a fixed screen name and this class name on every resume.
        bundle.putString("screen_name", "giftingShareGift")
        bundle.putString("screen_class", CreateGiftPointsFragment::class.java.name)
        firebaseAnalytics.logEvent("screen_view", bundle)
        requireView().rootView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    // Hides the create-gift button while the soft keyboard is open.
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        // Set from the keyboard state when the fragment object is constructed, then updated only
        // in onGlobalLayout.
        var wasKeyboardOpen: Boolean = this@CreateGiftPointsFragment.isKeyboardOpen()

        override fun onGlobalLayout() {
            val isKeyboardOpen = this@CreateGiftPointsFragment.isKeyboardOpen()
            // Layout passes happen often, so the button's visibility changes only when the
            // keyboard state actually flips.
            if (isKeyboardOpen == wasKeyboardOpen) return
            if (isKeyboardOpen) {
                btnCreateGiftPointContent.visibility = View.GONE
            } else {
                btnCreateGiftPointContent.visibility = View.VISIBLE
            }
            wasKeyboardOpen = isKeyboardOpen
        }
    }
}
