/*
 * Shows the user's loyalty card as a CODE_128 barcode image plus a spaced card number, and
 * switches the screen between logged-in, anonymous and no-Premia layouts. The card data starts
 * from values saved in AppPreferences, then cardViewModel fetches fresh cards and its
 * cardScreenState drives the refresh spinner, the layout and the barcode redraw. Login and Premia
 * changes come from two activity-scoped view models, and each one re-runs updateContent.
 * Pull-to-refresh only stays enabled while the app bar is mostly expanded and the user is signed
 * in with Premia available.
 */
package app.dashboard3

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.utils.collapsingPercentage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager

import javax.inject.Inject

import app.analytics3.AnalyticsScreens
import app.analytics3.Oxxolytics
import app.analytics3.PremiaEvents
import app.analytics3.SignupEvents
import app.profile3.toUserCardList
import app.session.AppPreferences
import app.viewmodel.DashboardViewModel
import app.viewmodel.DashboardViewModel2

import com.journeyapps.barcodescanner.BarcodeEncoder
import tracking.ScreenTrackable
import intents.IntentFactory

class CardFragment2 : Fragment(), ScreenTrackable {

    companion object {
        /**
         * The flag is stored in the arguments bundle, so it is restored along with the fragment
         * when the system recreates it.
         */
        fun newInstance(isRootFragment: Boolean) = CardFragment2().apply {
            arguments = Bundle().apply { putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRootFragment) }
        }
    }

    /**
     * Both start from the session and are replaced after a successful fetch; barcodeValue becomes
     * the barcode image and cardNumber becomes the text under it.
     */
    private var barcodeValue: String? = null
    private var cardNumber: String = ""

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var mTracker: Tracker
    @Inject lateinit var oxxolytics: Oxxolytics
    @Inject lateinit var session: AppPreferences
    /**
     * Assigned in onActivityCreated, so any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardViewModel: CardViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.card_fragment_layout, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        barcodeValue = session.physicalCard
        cardNumber = session.cardNumberToShow
        // The card view model is scoped to this fragment, while both dashboard view models are
        // scoped to the activity so that they share state with other screens.
        cardViewModel = ViewModelProviders.of(this, viewModelFactory).get(CardViewModel::class.java)
        val dashboardViewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel::class.java)
        val dashboardViewModel2 = ViewModelProviders.of(requireActivity(), viewModelFactory).get(DashboardViewModel2::class.java)
        // These locals are captured by the offset listener, so their values carry over between
        // callbacks.
        var scrollRange = -1
        var isShow = false
        // keep the collapsing toolbar title blank while scrolling
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        requireView().findViewById<AppBarLayout>(R.id.cardAppBar).addOnOffsetChangedListener { layout, i ->
            if (scrollRange == -1) {
                // Read once on the first callback and cached, with -1 meaning not yet measured.
                scrollRange = layout.totalScrollRange
            }
            // The offset is 0 when the bar is expanded and minus the range when it is fully
            // collapsed, e.g. a range of 300 at offset -300 gives 0.
            if (scrollRange + i == 0) {
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                isShow = true
            } else if (isShow) {
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                isShow = false
            }
        }

        // The check runs only when a gesture ends (UP or CANCEL), so swipe-to-refresh is
        // re-enabled or disabled once per gesture.
        requireView().findViewById<NestedScrollView>(R.id.cardNestedScrollView).setOnTouchListener { _, event ->
            // not allow refreshing while the app bar is at least half collapsed
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                val isExpanded = requireView().findViewById<AppBarLayout>(R.id.cardAppBar).collapsingPercentage() < .5
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isEnabled = isExpanded && session.hasBearerToken() && session.isPremiaAvailable
            }
            // Returning false leaves the event unconsumed, so the scroll view still scrolls.
            false
        }

        // pull to refresh reloads the cards
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).setOnRefreshListener {
            cardViewModel.fetchCardsIfIdle(session.loyaltyId)
        }
        // The null-state and missing-view guards come first because every branch below touches
        // views.
        cardViewModel.cardScreenState.observe(viewLifecycleOwner, Observer { state ->
            state ?: return@Observer
            view ?: return@Observer
            if (state.showProgress) {
                setRefreshing(state.showProgress)
            }
            // On an unconsumed error the screen falls back to the barcode and number last saved in
            // the session.
            if (state.showError?.consumed == false) {
                setRefreshing(false)
                updateContent(false)
                barcodeValue = session.physicalCard
                cardNumber = session.cardNumberToShow
                updateBarcode()
            }
            // A success is handled only while unconsumed, so a LiveData redelivery after a
            // configuration change does not redraw or re-save the card.
            if (null != state.showSuccess && !state.showSuccess.consumed) {
                setRefreshing(false)
                updateContent(false)
                state.showSuccess.consume()?.cardsModel?.let {
                    // A null data list becomes an empty list, which is then passed on to both
                    // select calls.
                    val cardsModelMapped = it.data?.flatMap { cardsModel ->
                        cardsModel.toUserCardList()
                    } ?: emptyList()
                    barcodeValue = cardViewModel.selectVirtualMediumCode(cardsModelMapped)
                    cardNumber = cardViewModel.selectPhysicalMediumCode(cardsModelMapped)
                    // Saved so that a later error, or a fresh onActivityCreated, shows these
                    // values.
                    session.setPhysicalCard(barcodeValue)
                    session.cardNumberToShow = cardNumber
                    updateBarcode()
                }
            }

        })

        // Observed with the view lifecycle as owner, so these stop when the view is destroyed;
        // updateContent still returns early without a view.
        dashboardViewModel.getLoginState().observe(viewLifecycleOwner, Observer {
            updateContent(session.hasBearerToken())
        })
        dashboardViewModel2.getPremiaChangedLiveData().observe(viewLifecycleOwner, Observer {
            updateContent(session.isPremiaAvailable)
        })

        // Triggers the first layout choice and, if logged in with Premia, a fetch.
        updateContent(true)

    }

    /**
     * Calls requireView, which throws if there is no view; the callers guard against this first.
     */
    private fun setRefreshing(refreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh).isRefreshing = refreshing
    }

    /**
     * Click listeners are set each time this state is shown, and each new one replaces the
     * previous one.
     */
    private fun showAnonymousState() {
        view?.let {
            it.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isEnabled = false
            it.findViewById<CardView>(R.id.cardLoggedInContent).visibility = View.GONE
            it.findViewById<CardView>(R.id.cardLoggedOutContent).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.cardRegisterButton).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.cardLoginButton).visibility = View.VISIBLE

            it.findViewById<TextView>(R.id.personalWelcomeTitle).text = getString(R.string.homeScreenAnonymous_header)
            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).text = getString(R.string.myCardScreen_anonymousCard)
            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_large))

            it.findViewById<TextView>(R.id.cardRegisterButton).setOnClickListener { view -> onRegisterButtonClick(view) }
            it.findViewById<TextView>(R.id.cardLoginButton).setOnClickListener { view -> onLoginButtonClick(view) }
        }

    }

    private fun showLoggedInState() {
        view?.let {
            it.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isEnabled = true
            it.findViewById<CardView>(R.id.cardLoggedInContent).visibility = View.VISIBLE
            it.findViewById<CardView>(R.id.cardLoggedOutContent).visibility = View.GONE
            it.findViewById<TextView>(R.id.cardRegisterButton).visibility = View.GONE
            it.findViewById<TextView>(R.id.cardLoginButton).visibility = View.GONE
            it.findViewById<TextView>(R.id.personalWelcomeTitle).text = getString(R.string.myCardScreen_Welcome_title, session.fullName)

            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).text = getString(R.string.myCardScreen_header)
            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_large))
        }
    }

    /**
     * Premia being unavailable takes priority over login state in updateContent, so this layout
     * hides both login buttons.
     */
    fun showNoPremiaState() {
        view?.let {
            it.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)?.isEnabled = false
            it.findViewById<CardView>(R.id.cardLoggedInContent).visibility = View.GONE
            it.findViewById<TextView>(R.id.cardRegisterButton).visibility = View.GONE
            it.findViewById<TextView>(R.id.cardLoginButton).visibility = View.GONE
            it.findViewById<CardView>(R.id.cardLoggedOutContent).visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.personalWelcomeTitle).text = getString(R.string.myCardScreen_noPremia_header)

            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).text = getString(R.string.myCardScreen_noPremia_text)
            it.findViewById<TextView>(R.id.cardWelcomeSubTitle).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_small))
        }
    }

    /**
     * Layout priority: first no Premia, then logged in, then anonymous; only the logged-in branch
     * fetches, and only when updateData is true.
     */
    private fun updateContent(updateData: Boolean) {
        view ?: return
        if (!session.isPremiaAvailable) {
            showNoPremiaState()
        } else if (session.hasBearerToken()) {
            showLoggedInState()
            if (updateData) {
                setRefreshing(true)
                cardViewModel.fetchCardsIfIdle(session.loyaltyId)
            }
        } else {
            setRefreshing(false)
            showAnonymousState()
        }
    }

    private fun onRegisterButtonClick(view: View) {
        mTracker.send(
            HitBuilders.EventBuilder()
                .setCategory("main")
                .setAction("register").build()
        )
        val extras = arrayOf("GO_TO_REGISTER" to true)
        oxxolytics.setContext(requireContext())
        oxxolytics.setEventDetails(SignupEvents.clicksCreateAccountEvent, errorDetails = "Signup - Clicks Create Account AF")
                .sendToProviders(adobeAnalytics = true, adjust = true, firebaseAnalytics = true)


        oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.registerScreenName()).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)

        // The intent is started from the activity, so the result with request code 11 comes back
        // to the activity, not to this fragment.
        this.activity?.startActivityForResult(IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java, extras), 11)
    }

    private fun onLoginButtonClick(view: View) {
        var extras = arrayOf("GO_TO_LOGIN" to true)
        activity?.startActivityForResult(
            IntentFactory.createIntent(requireActivity(), OnboardingActivity::class.java, extras),
            11
        )
    }


    /**
     * An empty or null barcodeValue leaves the current image untouched, while an empty cardNumber
     * clears the text.
     */
    fun updateBarcode() {
        if (barcodeValue?.isNotEmpty() == true) {
            // Encodes a 1920x1080 CODE_128 matrix, which BarcodeEncoder then turns into a bitmap.
            val matrixFactory = MultiFormatWriter().encode(barcodeValue, BarcodeFormat.CODE_128, 1920, 1080)
            val bitmap = BarcodeEncoder().createBitmap(matrixFactory)
            view?.findViewById<ImageView>(R.id.barcodeUser)?.setImageBitmap(bitmap)
        }
        // groups the card number with spaces before the 2nd and 8th characters
        view?.findViewById<TextView>(R.id.barcodeNummer)?.text = if (cardNumber.isNullOrEmpty()) "" else
            cardNumber.foldIndexed(StringBuilder()) { i, acc, c ->
                acc.append(if (i == 1 || i == 7) "  " else "")
                // Example: "1234567890" becomes "1  234567  890", because two spaces go before
                // index 1 and index 7.
                acc.append(c)
            }.toString()

        // The analytics and the SFMC event are sent on every call, so each refresh that reaches
        // here logs another card view.
        oxxolytics.setEvent(PremiaEvents.viewPremiaCard).sendToProviders(adobeAnalytics = true, adjust = true)
        oxxolytics.setEvent(AnalyticsScreens.AnalyticsScreenNames.cardScreenName()).trackAppEvent(requireActivity(), AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
        val event = EventManager.customEvent(AnalyticsScreens.AnalyticsScreenNames.cardEventName())
        SFMCSdk.track(event)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A screen view is logged only when the fragment becomes visible again.
        if (!hidden) {
            oxxolytics.setEventDetails(
                    event = "screen_view",
                    bundle1 = Bundle().apply {
                        this.putString("screen_name", "mainPremiaHome")
                        this.putString("screen_class", this@CardFragment2::class.java.name)
                    }
            ).logEvent()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-checks the layout and asks for a card fetch again.
        updateContent(true)
        oxxolytics.setEventDetails(
                event = "screen_view",
                bundle1 = Bundle().apply {
                    this.putString("screen_name", "mainPremiaMyCard")
                    this.putString("screen_class", this@CardFragment2::class.java.name)
                }
        ).logEvent()

    }
}
