/*
 * Runs a coupon search screen: the user types a query, sees matching coupons in a grid, and can
 * activate a coupon or open its detail. Below the search sits a fallback section with popular
 * search words and a horizontal carousel of popular coupons. onCreate builds the adapters, then
 * the views, then subscribes to five view-model streams, and finally requests the popular words
 * and most-visited coupons. Each handler consumes one-shot UiModel events and switches visibility
 * between the results grid, the popular section, the no-results layout and the error view. Two
 * parallel sets of fields (pending coupon, activating flag, detail-opened flag) keep the search
 * list and the popular carousel apart, so each redeem result or detail return updates the adapter
 * that started it.
 */
package com.lannenia.mioxxo.ui.in_store.coupons

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.eldevex.oxxo_core.in_store.coupons.model.PopularSearchedWordsForCouponsResponse
import com.eldevex.oxxo_core.in_store.coupons.model.RedeemInStoreCouponResponse
import com.eldevex.oxxo_core.in_store.coupons.model.SearchValneRelResponse
import com.eldevex.oxxo_core.in_store.coupons.model.StoreCoupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.openAnyUrlControlledException
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible
import app.adapters.CouponsAdapter
import app.adapters3.ValneRelAdapter
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.CouponEvents
import app.analytics3.EventTracker
import app.promotions.SearchedWordAdapter
import app.resources.BottomNavigationVariant
import app.session.AppPreferences
import app.viewmodel.CouponsViewModel
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import errors.ApiError
import intents.IntentFactory
import kotlinx.android.synthetic.main.activity_search_store_coupons.*
import javax.inject.Inject

class SearchValneRelActivity : AppCompatActivity(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Built on first use through the injected factory and scoped to this activity, so the same
     * CouponsViewModel and its LiveData survive configuration changes.
     */
    private val viewModel: CouponsViewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java) }

    @Inject lateinit var session: AppPreferences
    @Inject lateinit var analytics: EventTracker

    /**
     * Replaced each time a search reports progress; hidden again when a success or error for a
     * query of three or more characters arrives.
     */
    private var searchSkeletonScreen: SkeletonScreen? = null
    /**
     * Assigned in setupAdapters, which onCreate calls before setupViews and observeViewModel, so
     * every view and observer that touches these adapters finds them set.
     */
    private lateinit var searchCouponsAdapter: ValneRelAdapter

    private var popularSkeletonScreen: SkeletonScreen? = null
    private lateinit var popularSearchWordsAdapter: SearchedWordAdapter
    private lateinit var popularCouponsAdapter: CouponsAdapter

    /**
     * Set when an activation button is tapped in the search grid; the second value is the adapter
     * position later used to redraw exactly that row.
     */
    private lateinit var couponToActivate: Pair<StoreCoupon, Int>  // Coupon, ListPosition
    private lateinit var popularCouponToActivate: Pair<StoreCoupon, Int>  // Coupon, ListPosition
    /**
     * Each flag blocks a second detail screen from opening for the same list until
     * onActivityResult clears both. It also tells onActivityResult which adapter should receive
     * the returned coupon.
     */
    private var detailOpenedFromSearch = false
    private var detailOpenedFromPopular = false

    /**
     * Allows one pending activation per list; set on tap and cleared by the success, client-error
     * or server-error branch of the matching redeem handler.
     */
    private var isActivatingSearchCoupon = false
    private var isActivatingPopularCoupon = false

    /**
     * Number of columns in the search results grid.
     */
    private val spanCount = 2
    /**
     * Caps the carousel: a response of 12 coupons shows the first 8, and a response of 5 shows all
     * 5.
     */
    private val POPULAR_COUPONS_LIMIT = 8
    private var popularCoupons = emptyList<StoreCoupon>()
    /**
     * Last text seen by the TextWatcher, even if shorter than three characters; onPause reports it
     * and then clears it.
     */
    private var searchQuery = ""

    /**
     * getSearchCouponsLiveData feeds the popular carousel, not the search grid, and the two redeem
     * streams are split so search activations and popular activations arrive at separate handlers.
     * Observers are bound to this activity's lifecycle.
     */
    private fun observeViewModel() {
        viewModel.getSearchCouponsResult().observe(this, ::onSearchResultsState)
        viewModel.getPopularSearchesLiveData().observe(this, ::onPopularSearchWordsState)
        viewModel.getSearchCouponsLiveData().observe(this, ::onPopularCouponsState)
        viewModel.getRedeemInStoreResult().observe(this, ::onRedeemSearchCouponState)
        viewModel.getRedeemInStoreAltResult().observe(this, ::onRedeemPopularCouponState)
    }

    /**
     * Each branch runs only for an event not yet consumed and consumes it, so a replayed value
     * after re-subscription does not redraw, track or toast twice. On success the returned barcode
     * is written onto the pending coupon object before its row is redrawn.
     */
    private fun onRedeemSearchCouponState(redeemState: UiModel<*, *>?) {
        redeemState ?: return
        // Guards against a redeem result arriving before any coupon in this list was tapped, which
        // would otherwise read an uninitialized lateinit field.
        if (!this::couponToActivate.isInitialized) return
        (redeemState.showSuccess?.takeIf { !it.consumed }?.consume() as RedeemInStoreCouponResponse?)?.let { response ->
            couponToActivate.first.barcode = response.response.barcode
            // Redraws the tapped row from the same coupon object, now carrying the barcode.
            searchCouponsAdapter.updateCoupon(storeCoupon = couponToActivate.first, position = couponToActivate.second)

            // Sends the redemption to analytics with both option flags enabled and the same option
            // text for each.
            trackCouponActivation(CouponEvents.couponRedeemed, couponToActivate.first, "Activar cupon", true,"Activar cupon", true)
            isActivatingSearchCoupon = false

            showSuccessToast(this, getString(R.string.coupon_activated_success), BottomNavigationVariant.HAS_BOTTOM_NAVIGATION.padding)
        }
        (redeemState.showClientError?.takeIf { !it.consumed }?.consume() as ApiError?)?.let {
            // On a client error the row is redrawn from the coupon as it was and the flag is
            // cleared, so the user can tap activate again.
            searchCouponsAdapter.updateCoupon(storeCoupon = couponToActivate.first, position = couponToActivate.second)
            Snackbar.make(rvValneRelSearchResults, getString(R.string.internetconection_error_toast), Snackbar.LENGTH_SHORT).show()
            isActivatingSearchCoupon = false
        }
        (redeemState.showServerError?.takeIf { !it.consumed }?.consume() as ApiError?)?.let {
            searchCouponsAdapter.updateCoupon(storeCoupon = couponToActivate.first, position = couponToActivate.second)
            Snackbar.make(rvValneRelSearchResults, getString(R.string.location_searchaddress_error_text), Snackbar.LENGTH_SHORT).show()
            isActivatingSearchCoupon = false
        }
    }

    /**
     * Mirrors onRedeemSearchCouponState for the popular carousel, reading popularCouponToActivate
     * and the alternate redeem stream, and anchoring snackbars on the carousel.
     */
    private fun onRedeemPopularCouponState(redeemState: UiModel<*, *>?) {
        redeemState ?: return
        if (!this::popularCouponToActivate.isInitialized) return
        (redeemState.showSuccess?.takeIf { !it.consumed }?.consume() as RedeemInStoreCouponResponse?)?.let { response ->
            popularCouponToActivate.first.barcode = response.response.barcode
            popularCouponsAdapter.updateCoupon(storeCoupon = popularCouponToActivate.first, position = popularCouponToActivate.second)

            trackCouponActivation(CouponEvents.couponRedeemed, popularCouponToActivate.first, "Activar cupon", true,"Activar cupon", true)
            isActivatingPopularCoupon = false

            showSuccessToast(this, getString(R.string.coupon_activated_success), BottomNavigationVariant.HAS_BOTTOM_NAVIGATION.padding)
        }
        (redeemState.showClientError?.takeIf { !it.consumed }?.consume() as ApiError?)?.let {
            popularCouponsAdapter.updateCoupon(storeCoupon = popularCouponToActivate.first, position = popularCouponToActivate.second)
            Snackbar.make(rvPopularSuggestedCoupons, getString(R.string.internetconection_error_toast), Snackbar.LENGTH_SHORT).show()
            isActivatingPopularCoupon = false
        }
        (redeemState.showServerError?.takeIf { !it.consumed }?.consume() as ApiError?)?.let {
            popularCouponsAdapter.updateCoupon(storeCoupon = popularCouponToActivate.first, position = popularCouponToActivate.second)
            Snackbar.make(rvPopularSuggestedCoupons, getString(R.string.location_searchaddress_error_text), Snackbar.LENGTH_SHORT).show()
            isActivatingPopularCoupon = false
        }
    }

    /**
     * Shows a 20-row shimmer over the grid while loading, then either fills the grid or shows the
     * no-results layout with the popular section. Errors swap the grid for the shared error view,
     * whose retry repeats the search with the current text and city.
     */
    private fun onSearchResultsState(modelo: UiModel<*, *>?) {
        modelo ?: return
        if (modelo.showProgress) {
            searchValneRelResContent.visible()
            searchSkeletonScreen = Skeleton.bind(rvValneRelSearchResults)
                .adapter(searchCouponsAdapter)
                .shimmer(true)
                .count(20)
                .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                .frozen(false)
                .duration(1200)
                .load(R.layout.promotions_item_object_skeleton)
                .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                .build()
                .show()
        }

        // Search results are applied only while the query has at least three characters. A result
        // that arrives after the query got shorter is ignored and left unconsumed.
        modelo.showSuccess?.takeIf { etSearch.text.length >= 3 }?.let { event ->
            (event.consume() as SearchValneRelResponse?)?.let { response ->
                searchCouponsAdapter.clearCoupons()
                // Every outcome starts from the same state: grid, error view, no-results layout
                // and popular section all hidden before the branch below shows what it needs.
                searchValneRelResContent.gone()
                error_generic_search_store_coupons_view.visibility = View.GONE
                toggleNoResultsLayout(false)
                popularSearchAndSuggestionsCoupons.gone()

                // A null coupon list and an empty list both take the no-results branch.
                if (response.data.coupons?.isNotEmpty() == true) {
                    searchCouponsAdapter.addCoupons(response.data.coupons)
                    searchValneRelResContent.visible()
                } else {
                    searchValneRelResContent.gone()
                    // toggleNoResultsLayout(true) hides the popular-words header and list, so the
                    // popular section comes back without them while the no-results layout is
                    // shown.
                    toggleNoResultsLayout(true)
                    popularSearchAndSuggestionsCoupons.visible()
                }
            }
            // Runs whenever the length check passed, even if the event's payload was not a
            // SearchValneRelResponse.
            searchSkeletonScreen?.hide()
        }

        // Applies only while the query still has three or more characters, so an error for a query
        // the user has since shortened leaves the popular section in place.
        modelo.showClientError?.takeIf { !it.consumed && etSearch.text.length >= 3 }?.let {
            searchValneRelResContent.gone()
            searchSkeletonScreen?.hide()
            val title = getString(R.string.location_searchaddress_errorconection_title)
            val description = getString(R.string.location_searchaddress_errorconection_text)
            val drawable = ContextCompat.getDrawable(this, R.drawable.pt_error_connection)
            showErrorState(errorMessage = description, errorTitle = title, errorImage = drawable) {
                viewModel.searchValneRel(session.cityId, etSearch.text.toString())
            }
        }

        // Same flow as the client error, but with the generic error strings and icon.
        modelo.showServerError?.takeIf { !it.consumed && etSearch.text.length >= 3 }?.let {
            searchValneRelResContent.gone()
            searchSkeletonScreen?.hide()
            val title = getString(R.string.location_searchaddress_error_title)
            val description = getString(R.string.location_searchaddress_error_text)
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_error)
            showErrorState(errorMessage = description, errorTitle = title, errorImage = drawable) {
                viewModel.searchValneRel(session.cityId, etSearch.text.toString())
            }
        }
    }

    /**
     * The popular-words header becomes visible only once words arrive; this stream has no progress
     * or error handling.
     */
    private fun onPopularSearchWordsState(modelo: UiModel<*, *>?) {
        modelo ?: return
        (modelo.showSuccess?.consume() as PopularSearchedWordsForCouponsResponse?)?.let {
            txtVwPopularWordsHeader.visible()
            popularSearchWordsAdapter.setNewContent(it.data)
        }
    }

    /**
     * Binds a 20-item shimmer to the horizontal carousel while loading. The shimmer is hidden only
     * when a non-empty coupon list arrives; a null or empty list leaves the carousel as it is.
     */
    private fun onPopularCouponsState(modelo: UiModel<*, *>?) {
        modelo ?: return
        if (modelo.showProgress) {
            popularSkeletonScreen = Skeleton.bind(rvPopularSuggestedCoupons)
                .adapter(popularCouponsAdapter)
                .shimmer(true)
                .count(20)
                .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                .duration(1200)
                .load(R.layout.popular_promotion_item_object_skeleton)
                .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                .build()
                .show()
        }

        (modelo.showSuccess?.consume() as SearchValneRelResponse?)?.let {
            it.data.coupons?.takeIf { coupons -> coupons.isNotEmpty() }?.let { coupons ->
                popularSkeletonScreen?.hide()
                // Keeps at most POPULAR_COUPONS_LIMIT items before handing them to
                // showPopularCoupons.
                popularCoupons = coupons.take(POPULAR_COUPONS_LIMIT)
                showPopularCoupons()
            }
        }
    }

    /**
     * Builds one bundle with the coupon id, name and a fixed source value, then sends it three
     * ways. First to the providers picked by the boolean flags with the given option keys, then
     * under a fixed event name to the provider picked by the last positional flag, and last as app
     * events named from AnalyticsEventNames.
     */
    private fun trackCouponActivation(
        eventKey: String,
        coupon: StoreCoupon,
        firebaseOptionsKey: String,
        firebaseOption: Boolean,
        facebookKey: String,
        facebookOption: Boolean
    ) {
        // The same bundle instance is passed to both withEventParams calls.
        val params = Bundle()
        AnalyticsKeys.run {
            params.putInt(couponIdKey(), coupon.id)
            params.putString(couponNameKey(), coupon.name)
            params.putString(searchSourceKey(), "search_coupons")
        }

        analytics
            .withEventParams(eventKey, params, firebaseOptionsKey, facebookKey)
            .sendToProviders(facebookOption, true, true, firebaseOption)

        // The context is set just before the send that uses the fixed event name.
        analytics.setContext(this)
        analytics
            .withEventParams(eventKey, params, null, null, "coupons -coupon redeemed af")
            .sendToProviders(false, false, false, false, true)

        // Inside with, this is AnalyticsEventNames, so ${this} inserts its string form and the
        // activity must be named as this@SearchValneRelActivity. For coupon 42 named Café the
        // string becomes "<names>|source:search_coupons|coupon_id:42|coupon_name:Café".
        with(AnalyticsScreens.AnalyticsEventNames) {
            analytics.setEvent(this).trackAppEvent(this@SearchValneRelActivity, AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
            val purchaseEvent = "${this}|source:search_coupons|coupon_id:${coupon.id}|coupon_name:${coupon.name}"
            analytics.setEvent(purchaseEvent).trackAppEvent(this@SearchValneRelActivity, AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME)
            // The same string is tracked again under the PURCHASE screen name.
            analytics.setEvent(purchaseEvent).trackAppEvent(this@SearchValneRelActivity,  AnalyticsScreens.AnalyticsScreenName.PURCHASE)
        }
    }

    /**
     * Both coupon adapters get a callback of (coupon, isButton, position). A button tap on a
     * spin-exclusive coupon opens its deepLink with ACTION_VIEW; any other button tap starts a
     * redeem unless one is pending. A tap elsewhere opens the detail screen with request code 28,
     * passing the coupon and its position.
     */
    private fun setupAdapters() {
        searchCouponsAdapter = ValneRelAdapter { coupon, isButton, listPosition ->
            if (isButton) {
                if (coupon.isSpinExclusive) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(coupon.deepLink)
                    openAnyUrlControlledException(this, intent)
                } else {
                    if (!isActivatingSearchCoupon) {
                        isActivatingSearchCoupon = true
                        couponToActivate = Pair(coupon, listPosition)
                        viewModel.redeemCouponIfIdle(placeId = session.cityId, couponId = coupon.id.toString())
                    } else {
                        // While an activation is pending, a tap on a different coupon only redraws
                        // that row from its coupon; a repeated tap on the pending coupon does
                        // nothing.
                        if (coupon.id != couponToActivate.first.id) {
                            searchCouponsAdapter.updateCoupon(storeCoupon = coupon, position = listPosition)
                        }
                    }
                }
            } else {
                // Detail is not opened while an activation is in flight, so a returned coupon
                // cannot overwrite a row that a redeem result is about to update.
                if (!detailOpenedFromSearch && !isActivatingSearchCoupon) {
                    detailOpenedFromSearch = true
                    // Request code 28 is the only one onActivityResult handles; the position extra
                    // lets the result land back in the same row.
                    startActivityForResult(
                        IntentFactory.create(
                        this@SearchValneRelActivity,
                        InValneRelActivity::class.java,
                        "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                        "IN_STORE_COUPONS_PARAM" to coupon,
                        "IN_STORE_COUPONS_LIST_POSITION_PARAM" to listPosition),
                        28
                    )
                }
            }
        }

        // Tapping a popular word writes it into the search box, which fires the TextWatcher and
        // therefore a search when the word has three or more characters.
        popularSearchWordsAdapter = SearchedWordAdapter(this)
        popularSearchWordsAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(view: View, itemPosition: Int, item: Any?) {
                // Items that are not strings are ignored.
                if (item !is String) return
                etSearch.setText(item)
                // Places the cursor after the inserted word.
                etSearch.setSelection(etSearch.text.toString().length)
            }
        })

        // Same flow as the search adapter, but it stores popularCouponToActivate and calls
        // redeemCouponAltIfIdle, so the result comes back through onRedeemPopularCouponState.
        popularCouponsAdapter = CouponsAdapter { coupon, isButton, listPosition ->
            if (isButton) {
                if (coupon.isSpinExclusive) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(coupon.deepLink)
                    openAnyUrlControlledException(this, intent)
                } else {
                    if (!isActivatingPopularCoupon) {
                        isActivatingPopularCoupon = true
                        popularCouponToActivate = Pair(coupon, listPosition)
                        viewModel.redeemCouponAltIfIdle(placeId = session.cityId, couponId = coupon.id.toString())
                    } else {
                        if (coupon.id != popularCouponToActivate.first.id) {
                            popularCouponsAdapter.updateCoupon(storeCoupon = coupon, position = listPosition)
                        }
                    }
                }
            } else {
                if (!detailOpenedFromPopular && !isActivatingPopularCoupon) {
                    detailOpenedFromPopular = true
                    startActivityForResult(
                        IntentFactory.create(
                        this@SearchValneRelActivity,
                        InValneRelActivity::class.java,
                        "GO_TO_IN_STORE_COUPONS_DETAIL" to true,
                        "IN_STORE_COUPONS_PARAM" to coupon,
                        "IN_STORE_COUPONS_LIST_POSITION_PARAM" to listPosition),
                        28
                    )
                }
            }
        }
    }

    /**
     * Wires close and clear icons, assigns layout managers, and installs the TextWatcher that
     * drives searching.
     */
    private fun setupViews() {
        ivCloseIcon.setOnClickListener(::onCloseClicked)
        ivClearText.setOnClickListener(::onClearTextClicked)

        rvValneRelSearchResults.layoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false)
        // Flexbox wraps the popular-word chips onto as many lines as they need.
        rvPopularCouponsSearchWords.layoutManager = FlexboxLayoutManager(this)
        rvPopularSuggestedCoupons.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvPopularCouponsSearchWords.adapter = popularSearchWordsAdapter

        // Before each change the error and no-results views are reset. After the change the text
        // is stored and, at three or more characters, searched; every further keystroke sends
        // another search. Typing "piz" searches on the third character, and deleting back to "pi"
        // hides the grid and shows the popular section again.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                hideErrorView()
            }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                searchQuery = cs?.toString() ?: ""
                if (etSearch.text.length >= 3) {
                    viewModel.searchValneRel(session.cityId, cs.toString())
                    popularSearchAndSuggestionsCoupons.gone()
                } else {
                    searchValneRelResContent.gone()
                    popularSearchAndSuggestionsCoupons.visible()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while there is text to clear.
                if ("${s}".isEmpty())
                    ivClearText.invisible()
                else
                    ivClearText.visible()
            }
        })

        etSearch.hint = getString(R.string.search_promotions_empty)
        // Focus starts in the search box so the user can type at once.
        etSearch.requestFocus()
    }

    /**
     * Besides hiding the error view, resetting the no-results layout makes the popular-words
     * header and list visible again.
     */
    private fun hideErrorView() {
        toggleNoResultsLayout(false)
        error_generic_search_store_coupons_view.visibility = View.GONE
    }

    /**
     * The returned coupon goes to the popular adapter if detail was opened from the carousel,
     * otherwise to the search adapter. It is used only when both extras are present, so the 0
     * default position is never applied.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 28) {
            data?.run {
                if (hasExtra("IN_STORE_COUPONS_LIST_POSITION_PARAM") && hasExtra("IN_STORE_COUPONS_PARAM")) {
                    if (detailOpenedFromPopular) {
                        popularCouponsAdapter.updateCoupon(
                            storeCoupon = getSerializableExtra("IN_STORE_COUPONS_PARAM") as StoreCoupon,
                            position = getIntExtra("IN_STORE_COUPONS_LIST_POSITION_PARAM", 0)
                        )
                    }
                    else if (detailOpenedFromSearch) {
                        searchCouponsAdapter.updateCoupon(
                            storeCoupon = getSerializableExtra("IN_STORE_COUPONS_PARAM") as StoreCoupon,
                            position = getIntExtra("IN_STORE_COUPONS_LIST_POSITION_PARAM", 0)
                        )
                    }
                }
            }
            // Cleared for code 28 whether or not data came back, so a cancelled detail screen
            // still lets the user open another.
            detailOpenedFromPopular = false
            detailOpenedFromSearch = false
        }
    }

    /**
     * The order matters: adapters first, because setupViews attaches one and the observers redraw
     * them; then observers; then the two initial loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_store_coupons)
        setupAdapters()
        setupViews()
        observeViewModel()
        viewModel.startPopularSearches()
        viewModel.loadMostVisited(session.cityId)
    }

    /**
     * Reports the last query once per pause and clears it, so pausing again without typing sends
     * nothing.
     */
    override fun onPause() {
        if (searchQuery.isNotEmpty()) {
            val params = Bundle()
            params.putString(AnalyticsKeys.searchQueryKey(), searchQuery)
            analytics
                .withEventParams(CouponEvents.searchCoupons, params)
                .sendToProviders(false, true, true)
            searchQuery = ""
        }
        super.onPause()
    }

    /**
     * All error states share one view; the retry listener is replaced on each call, so retry
     * always repeats the latest failed request.
     */
    private fun showErrorState(errorMessage: String, errorTitle: String, errorImage: Drawable?, listener: () -> Unit) {
        error_generic_search_store_coupons_view.visibility = View.VISIBLE
        error_generic_search_store_coupons_view.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        error_generic_search_store_coupons_view.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        error_generic_search_store_coupons_view.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        error_generic_search_store_coupons_view.findViewById<TextView>(R.id.errorRetryButton)
            .setOnClickListener { onErrorRetryClicked(listener) }
    }

    /**
     * The request is re-issued first, then the error and no-results views are hidden.
     */
    private fun onErrorRetryClicked(listener: () -> Unit) {
        listener()
        hideErrorView()
    }

    /**
     * The no-results layout and the popular-words header and list are shown as opposites: turning
     * one on turns the others off.
     */
    private fun toggleNoResultsLayout(show: Boolean) {
        if (show) {
            layoutNotResults.visible()
            txtVwPopularWordsHeader.gone()
            rvPopularCouponsSearchWords.gone()
        } else {
            layoutNotResults.gone()
            txtVwPopularWordsHeader.visible()
            rvPopularCouponsSearchWords.visible()
        }
    }

    /**
     * Adds the trimmed list to the carousel; with an empty list it asks the view model to load the
     * most-visited coupons again.
     */
    private fun showPopularCoupons() {
        if (popularCoupons.isNotEmpty()) {
            popularCouponsAdapter.addCoupons(popularCoupons)
        } else {
            viewModel.loadMostVisited(session.cityId)
        }
    }

    private fun onCloseClicked(view: View) {
        // Hides the keyboard before closing so it does not stay open over the previous screen.
        hideKeyboard(this)
        finish()
    }

    private fun onClearTextClicked(view: View) {
        // Setting empty text fires the TextWatcher, which hides the grid, shows the popular
        // section and hides the clear icon.
        etSearch.setText("")
    }
}
