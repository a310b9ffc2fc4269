/*
 * Shows a bottom sheet with the user's loyalty card: a CODE_128 barcode, a masked card number and
 * the points balance, or a sign-in prompt when the session has no bearer token. onViewCreated
 * picks the mode from the INFO_TO_SHOW argument and the session. It then either renders a card
 * cached in AppPreferences or asks CardViewModel to fetch cards, and asks PointsBalanceViewModel
 * for the balance. Both view models report back through LiveData observed with the view lifecycle,
 * and a fetched card is written back to the session, so later openings render from the cache
 * without fetching. Screen brightness is forced to full while the sheet is up, and the value read
 * at view creation is put back in onDestroy.
 */
package app.dashboard3

import app.analytics3.AnalyticsScreens
import app.analytics3.AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
import app.analytics3.Oxxolytics
import app.analytics3.PremiaEvents
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.journeyapps.barcodescanner.BarcodeEncoder
import app.checkout3.PointsBalanceViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.eldevex.oxxo_core.delivery.bpo.model.PointsBalanceResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.viewmodel.CardViewModel
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.decodeHtmlFormat
import com.lannenia.mioxxo.utils.gone
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.components.events.EventManager
import javax.inject.Inject
import app.profile3.toUserCardList
import app.resources.ViewIds
import app.session.AppPreferences
import tracking.ScreenTrackable

class PremiaCardDialogFragment : BottomSheetDialogFragment(), ScreenTrackable {

    /**
     * Barcode payload encoded by renderCard; null or empty means no barcode image is drawn.
     */
    private var barcode: String? = null
    /**
     * Full card number; renderCard shows only its last four characters after a fixed mask, and an
     * empty value shows no text.
     */
    private var cardNumber: String = ""
    /**
     * Restored in onDestroy. It is read from the window in onViewCreated, before any brightness
     * is forced; until then it leaves the system brightness untouched.
     */
    private var originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
    /**
     * Mode read from the INFO_TO_SHOW argument: "NORMAL" shows the card alone, and any other value
     * also shows the signed-in backdrop title and text.
     */
    private var infoToShow: String? = ""

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access, in observeViewModels, so viewModelFactory must already be injected
     * by then; the view model is scoped to this fragment.
     */
    private val cardViewModel: CardViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CardViewModel::class.java)
    }
    private val pointsViewModel: PointsBalanceViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(PointsBalanceViewModel::class.java)
    }

    @Inject
    lateinit var stampsSession: AppPreferences

    @Inject
    lateinit var oxxolytics: Oxxolytics

    companion object {
        /**
         * The default "NORMAL" gives the plain card; any other string makes onViewCreated show the
         * backdrop texts and clear the two session flags named for this sheet.
         */
        fun newInstance(showWelcome: String = "NORMAL"): PremiaCardDialogFragment {
            val fragment = PremiaCardDialogFragment()
            val args = Bundle()
            args.putString("INFO_TO_SHOW", showWelcome)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_premia_card_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment's root view sits inside the bottom sheet container; clearing that
        // container's background leaves only the inflated layout's own background visible.
        val bottomSheet = requireView().parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        // onViewCreated has already run by this point, so originalBrightness holds the value from
        // before this override.
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        infoToShow = arguments?.getString("INFO_TO_SHOW")
        observeViewModels()

        // Read before either brightness override, both this method's and onActivityCreated's, so
        // that onDestroy can put it back.
        originalBrightness = requireActivity().window.attributes.screenBrightness
        if (stampsSession.hasBearerToken()) {
            setScreenBrightness(1.0f)

            if (infoToShow == "NORMAL") {
                setupCardContent(
                    View.VISIBLE,
                    View.GONE,
                    View.GONE,
                    R.drawable.bottom_sheet_premia_card_back
                )
            } else {
                setupCardContent(
                    View.VISIBLE,
                    View.VISIBLE,
                    View.GONE,
                    R.drawable.bottom_sheet_premia_card_back,
                    getString(R.string.premiaCard_backdropWithLogin_title),
                    getString(R.string.premiaCard_backdropWithLogin_text)
                )
                // These flags are cleared only in the non-NORMAL mode; NORMAL leaves them as they
                // are.
                stampsSession.setShowBottomSheetPremia(false)
                stampsSession.setShowBottomSheetPremiaFromPos(false)

            }

            // Both cached values must be non-empty to skip the fetch; otherwise fetchCardsIfIdle
            // runs and the result arrives in handleCardScreenResult.
            if (stampsSession.physicalCard.isNotEmpty() && stampsSession.cardNumberToShow.isNotEmpty()) {
                this.barcode = stampsSession.physicalCard
                this.cardNumber = stampsSession.cardNumberToShow
                renderCard()
            } else {
                cardViewModel.fetchCardsIfIdle(stampsSession.loyaltyId)
            }

            // The balance is requested on every signed-in opening, whether or not the cached card
            // was used; updatePointsBalance shows it.
            pointsViewModel.refreshIfIdle(stampsSession.loyaltyId)
        } else {
            // Signed out: points hidden, footer shown, front card image, and no card fetch or
            // points request is started here.
            setupCardContent(
                View.GONE,
                View.VISIBLE,
                View.GONE,
                R.drawable.bottom_sheet_premia_card_front,
                getString(R.string.premiaCard_backdropWithoutLogin_title),
                getString(R.string.premiaCard_backdropWithoutLogin_text)
            )
        }
        // Runs after setupCardContent, so the visibilities chosen above are already set when the
        // animations start.
        startAnimations()

        val slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up)
        requireView().findViewById<View>(ViewIds.mainContainer).startAnimation(slideAnimation)
    }

    private fun observeViewModels() {
        // Observers are tied to viewLifecycleOwner, so callbacks stop once the view is destroyed.
        cardViewModel.cardScreenState.observe(viewLifecycleOwner) { handleCardScreenResult(it) }
        pointsViewModel.getUiState().observe(viewLifecycleOwner) { updatePointsBalance(it) }
    }

    private fun handleCardScreenResult(state: CardViewModel.CardScreenModelResponse?) {
        if (state == null) return
        if (view == null) return

        // On error, fall back to the card stored in the session
        if (state.showError?.consumed == false) {
            this.barcode = stampsSession.physicalCard
            this.cardNumber = stampsSession.cardNumberToShow
            renderCard()
        }

        val showSuccess = state.showSuccess
        if (showSuccess != null && !showSuccess.consumed) {
            // Only a success not yet marked consumed is handled; consume() yields the model used
            // below.
            showSuccess.consume()?.let { model ->
                model.cardsModel?.let { cardsModel ->
                    val cardsList = cardsModel.data?.flatMap { databricksSponsorCard ->
                        databricksSponsorCard.toUserCardList()
                    } ?: emptyList()

                    // When a physical card is found among the cards, both footer texts are hidden.
                    if (cardViewModel.findPhysicalCard(cardsList) !== null) {
                        requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogFooter).gone()
                        requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogButtonFooter).gone()
                    }
                    // The same selected code feeds both the barcode and the number, and both are
                    // then saved in the session, so the next opening renders from the cache.
                    this.barcode = cardViewModel.selectVirtualMediumCode(cardsList)
                    this.cardNumber = cardViewModel.selectVirtualMediumCode(cardsList)
                    stampsSession.setPhysicalCard(this.barcode)
                    stampsSession.cardNumberToShow = this.cardNumber
                    renderCard()
                }
            }
        }
    }

    private fun updatePointsBalance(model: UiModel<ApiError, PointsBalanceResponse>?) {
        if (model == null) return
        val showSuccess = model.showSuccess
        if (showSuccess != null && !showSuccess.consumed) {
            showSuccess.consume()?.let { pointsBalanceResponse ->
                val points = pointsBalanceResponse.balance.totalBalance
                requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogAmountOfPoints).text =
                    points.toString()
            }
        }
    }

    private fun startAnimations() {
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.zoom_and_fade_in)
        requireView().findViewById<ImageView>(ViewIds.imageViewPremiaCardDialog).startAnimation(fadeIn)

        val cardIn = AnimationUtils.loadAnimation(context, R.anim.zoom_and_fade_in_delay)
        requireView().findViewById<CardView>(ViewIds.imageViewWrapperPremiaCardDialog).startAnimation(cardIn)

        // Title, subtitle and footer animate only when setupCardContent may have shown them:
        // signed out, or signed in outside NORMAL mode.
        if (!(stampsSession.hasBearerToken() && infoToShow == "NORMAL")) {
            // Each view gets a freshly loaded Animation, so no two views share one instance's
            // timing state.
            var delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogTitle).startAnimation(delayedFadeIn)
            delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogSubtitle).startAnimation(delayedFadeIn)
            delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogFooter).startAnimation(delayedFadeIn)
        }

        // Points caption, amount, card number and barcode animate only for a signed-in session,
        // the only case in which they are filled.
        if (stampsSession.hasBearerToken()) {
            var delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogPointsCaption).startAnimation(delayedFadeIn)
            delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogAmountOfPoints).startAnimation(delayedFadeIn)
            delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogBarcode).startAnimation(delayedFadeIn)
            delayedFadeIn = AnimationUtils.loadAnimation(context, R.anim.delayed_fade_in)
            requireView().findViewById<ImageView>(ViewIds.imageViewPremiaCardDialogBarcode).startAnimation(delayedFadeIn)
        }
    }

    /**
     * Assigning window.attributes back is what applies the change; 1.0f means full brightness, and
     * BRIGHTNESS_OVERRIDE_NONE hands control back to the system setting. The cast requires the
     * host to be an AppCompatActivity.
     */
    private fun setScreenBrightness(brightLevel: Float) {
        val activity = requireActivity() as AppCompatActivity
        val lp: WindowManager.LayoutParams = activity.window.attributes
        lp.screenBrightness = brightLevel
        activity.window.attributes = lp
    }

    override fun onDestroy() {
        // Runs before super; if onViewCreated never read the window, the field is still
        // BRIGHTNESS_OVERRIDE_NONE and the system setting takes over again.
        setScreenBrightness(originalBrightness)
        super.onDestroy()
    }

    /**
     * Title and subtitle hide themselves when empty, so a call without them gives a card-only
     * layout; textOnCardVisibility drives both the points caption and the amount.
     */
    private fun setupCardContent(
        textOnCardVisibility: Int,
        textFooterVisibility: Int,
        buttonFooterVisibility: Int,
        cardImageRes: Int,
        title: String = "",
        subtitle: String = ""
    ) {
        if (title.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogTitle).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogTitle).text = title
        } else {
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogTitle).visibility =
                View.GONE
        }

        if (subtitle.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogSubtitle).visibility =
                View.VISIBLE
            // The subtitle goes through decodeHtmlFormat, while the title is set as given.
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogSubtitle).text =
                subtitle.decodeHtmlFormat()
        } else {
            requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogSubtitle).visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogPointsCaption).visibility =
            textOnCardVisibility
        requireView().findViewById<TextView>(ViewIds.txtVwPremiaCardDialogAmountOfPoints).visibility =
            textOnCardVisibility
        requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogFooter).visibility =
            textFooterVisibility
        requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogButtonFooter).visibility =
            buttonFooterVisibility
        requireView().findViewById<ImageView>(ViewIds.imageViewPremiaCardDialog)
            .setImageResource(cardImageRes)
    }

    private fun renderCard() {
        // With a null or empty barcode, the barcode ImageView keeps whatever image it already had.
        if (!barcode.isNullOrEmpty()) {
            // Encodes as CODE_128 into a 1920×1080 matrix. BarcodeEncoder turns that into
            // the bitmap.
            val bitMatrix = MultiFormatWriter().encode(
                barcode,
                BarcodeFormat.CODE_128,
                1920,
                1080
            )
            val barcodeBitmap = BarcodeEncoder().createBitmap(bitMatrix)
            requireView().findViewById<ImageView>(ViewIds.imageViewPremiaCardDialogBarcode)
                .setImageBitmap(
                    barcodeBitmap
                )
        }
        // Example: "1234567890123" has last four "0123" and is shown as "* ****** **0123".
        val cardNumberText: String = if (cardNumber.isNotEmpty()){
            val lastFourDigits = cardNumber.substring(cardNumber.length-4)
            val maskedDigits = "* ****** **"
            maskedDigits + lastFourDigits
        } else {
            ""
        }
        requireView().findViewById<TextView>(ViewIds.txtVWPremiaCardDialogBarcode).text =
            cardNumberText

        // Every renderCard call sends the view event to both providers, tracks the screen and
        // sends a Marketing Cloud custom event, so each render counts as one card view.
        oxxolytics
            .setEvent(PremiaEvents.viewPremiaCard)
            .sendToProviders(
                sendToFaro = true,
                sendToFirebase = true
            )

        oxxolytics.setEvent(AnalyticsScreens.premiaCardEvent)
            .trackAppEvent(requireActivity(), TRACKSCREENNAME)
        val event = EventManager.customEvent(AnalyticsScreens.premiaCardSfmcEvent)
        SFMCSdk.track(event)
    }
}
