/*
 * Runs a promotion search screen: text typed into etSearch is sent to PromotionSearchViewModel
 * once it reaches three characters, and the search LiveData then drives a shimmer placeholder, a
 * two-column result grid, a no-results fallback or a retryable error panel. On creation the screen
 * also asks the view model for popular search words and for the most-visited promotions of the
 * session's city. These appear as tappable word chips and a horizontal promotion strip while the
 * query is short. Tapping a word fills the search field and so re-enters the same text-watcher
 * path. Tapping a promotion opens PromotionsCategoriesActivity for a result under request code 24,
 * and isNavigating stays set until that result comes back. A screen view is reported on every
 * resume, and the current non-empty query is reported on pause.
 */
package com.lannenia.mioxxo.ui.in_store.promotions

import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.google.android.flexbox.FlexboxLayoutManager
import com.eldevex.oxxo_core.in_store.InStorePromotionListResponse
import com.eldevex.oxxo_core.in_store.Promotion
import com.eldevex.oxxo_core.in_store.promotions.model.PopularWordsSearchedPromosResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.hideKeyboard
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.analytics3.PromotionEvents
import app.adapters3.PromotionsAdapter
import intents.IntentFactory
import app.promotions.PromotionAdapter
import app.promotions.SearchedWordAdapter
import app.promotions2.PromotionSearchViewModel
import app.session.AppPreferences
import skeleton.ShimmerDirection
import skeleton.ShimmerLayoutType
import skeleton.ShimmerRepeatMode
import skeleton.Skeleton
import skeleton.SkeletonScreen
import tracking.ScreenTrackable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search_promotions.*

class SearchPromotionsActivity : AppCompatActivity(),
    ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var session: AppPreferences

    @Inject
    lateinit var oxxolytics: EventTracker

    // Built on first access, so viewModelFactory must already be injected before onCreate touches
    // viewModel; the provider keeps returning the same ViewModel for this activity across
    // configuration changes.
    private val viewModel: PromotionSearchViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[PromotionSearchViewModel::class.java]
    }

    private lateinit var searchPromotionsAdapter: PromotionsAdapter
    private lateinit var popularSearchedWordsPromosAdapter: SearchedWordAdapter
    private lateinit var popularPromotionsAdapter: PromotionAdapter
    // Kept so the search observer can hide the placeholder once results or an error arrive; it
    // stays null until the first progress state.
    private var searchSkeleton: SkeletonScreen? = null
    private var popularSkeleton: SkeletonScreen? = null
    private val spanCount = 2
    private lateinit var searchResultsManager: GridLayoutManager
    private lateinit var flexboxLayoutManager: FlexboxLayoutManager
    private lateinit var popularPromosManager: LinearLayoutManager
    // Holds the latest non-empty most-visited list; updatePopularPromotions shows at most
    // popularPromotionsLimit items of it.
    private var promotions: List<Promotion>? = emptyList()
    // Blocks a second detail screen from opening until the first one returns
    private var isNavigating = false
    private var popularWordsLimit = 8
    private var popularPromotionsLimit = 8
    // Follows the field text on every change and is cleared in onPause after reporting, so a query
    // is reported at most once.
    private var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_promotions)

        // Adapters come first because setupViews attaches the word adapter and the observers write
        // into all three; the two loads come last, after the observers are registered.
        setupAdapters()
        setupViews()
        observeViewModel()

        viewModel.loadPopularWords(popularWordsLimit)
        viewModel.loadMostVisited(session.getCityId())
    }

    private fun setupAdapters() {
        // The second callback argument is ignored; only the tapped promotion travels to the detail
        // screen under SHOW_PROMO_DETAIL, with GO_TO_PROMOTION_DETAIL set to true.
        searchPromotionsAdapter = PromotionsAdapter { promotion, _ ->
            if (!isNavigating) {
                isNavigating = true
                val intent = IntentFactory.create(this, PromotionsCategoriesActivity::class.java,
                    Pair("GO_TO_PROMOTION_DETAIL", true),
                    Pair("SHOW_PROMO_DETAIL", promotion))
                // Request code 24 is the value onActivityResult checks before clearing
                // isNavigating.
                startActivityForResult(intent, 24)
            }
        }

        popularSearchedWordsPromosAdapter = SearchedWordAdapter(this)
        popularSearchedWordsPromosAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(view: View, position: Int, item: Any?) {
                // Items arrive untyped, so anything other than a String word is ignored.
                if (item !is String) return
                // Setting the text fires the TextWatcher, so a word of three or more characters
                // starts a search exactly as typing would.
                etSearch.setText(item)
                etSearch.setSelection(etSearch.text.toString().length)
            }
        })

        popularPromotionsAdapter = PromotionAdapter(this)
        popularPromotionsAdapter.setClickListener(object : GenericRecyclerViewAdapter.OnViewHolderClickListener<Any> {
            override fun onClick(view: View, position: Int, item: Any?) {
                if (item !is Promotion) return
                if (!isNavigating) {
                    isNavigating = true
                    // The qualified this is needed because a plain this here would be the
                    // anonymous listener, not a Context.
                    val intent = IntentFactory.create(this@SearchPromotionsActivity, PromotionsCategoriesActivity::class.java,
                        Pair("GO_TO_PROMOTION_DETAIL", true),
                        Pair("SHOW_PROMO_DETAIL", item))
                    startActivityForResult(intent, 24)
                }
            }
        })
    }

    private fun setupViews() {
        ivCloseIcon.setOnClickListener { onCloseClick(it) }
        ivClearText.setOnClickListener { onClearClick(it) }

        // Search results lay out as a vertical grid with spanCount columns.
        searchResultsManager = GridLayoutManager(this, spanCount, LinearLayoutManager.VERTICAL, false)
        rvPromotionsSearchResults.layoutManager = searchResultsManager

        flexboxLayoutManager = FlexboxLayoutManager(this)
        rvPopularPromosSearchWords.layoutManager = flexboxLayoutManager

        popularPromosManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvPopularSuggestedPromos.layoutManager = popularPromosManager

        // Only the word chips get an adapter here; the other two adapters are handed to the
        // skeleton builders in observeViewModel.
        rvPopularPromosSearchWords.adapter = popularSearchedWordsPromosAdapter

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs before every edit, so each keystroke first clears the no-results and error
                // panels and brings the word chips back.
                resetSearchState()
            }
            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                searchQuery = s?.toString() ?: ""
                // Example: typing "piz" (3 characters) sends a search and hides the popular
                // section; deleting back to "pi" hides the results and shows popular content
                // again, and a late response is then ignored because the success observer checks
                // the same length.
                if (etSearch.text.length >= 3) {
                    viewModel.searchPromotions(s.toString(), session.getCityId())
                    popularSearchAndSuggestionsContent.gone()
                } else {
                    searchPromosResultContent.gone()
                    popularSearchAndSuggestionsContent.visible()
                }
            }
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field holds text.
                if (s.toString().isEmpty()) {
                    ivClearText.invisible()
                } else {
                    ivClearText.visible()
                }
            }
        })

        etSearch.setHint(getString(R.string.search_promotions_empty))
        etSearch.requestFocus()
    }

    private fun observeViewModel() {
        viewModel.getSearchResultsLiveData().observe(this, { uiModel ->
            if (uiModel == null) return@observe

            // Each progress state binds a new skeleton of 20 placeholder rows over the result list
            // and replaces the stored reference.
            if (uiModel.showProgress) {
                searchPromosResultContent.visible()
                searchSkeleton = Skeleton.bind(rvPromotionsSearchResults)
                    .adapter(searchPromotionsAdapter)
                    .shimmer(true)
                    .count(20)
                    .shimmerDirection(ShimmerDirection.LEFT_TO_RIGHT)
                    .duration(1200)
                    .load(R.layout.promotions_item_object_skeleton)
                    .shimmerRepeatMode(ShimmerRepeatMode.RESTART)
                    .shimmerLayoutType(ShimmerLayoutType.LINEAR)
                    .build()
                    .show()
            }

            uiModel.showSuccess?.let { event ->
                if (etSearch.text.length >= 3) {
                    val result: InStorePromotionListResponse? = event.consume()
                    if (result != null) {
                        if (result.response.promotions?.isNotEmpty() == true) {
                            searchPromotionsAdapter.clear()
                            searchPromotionsAdapter.addPromotions(result.response.promotions)
                            searchPromosResultContent.visible()
                            findViewById<View>(R.id.error_generic_search_promotions_view).visibility = View.GONE
                        } else {
                            // An empty or missing promotion list switches to no-results mode: the
                            // grid is hidden and the no-results layout shows in place of the word
                            // chips.
                            searchPromosResultContent.gone()
                            setPopularSectionVisible(true)
                            popularSearchAndSuggestionsContent.visible()
                        }
                    }
                    // The skeleton is hidden even when the consumed result is null.
                    searchSkeleton?.hide()
                }
            }

            // Client errors are shown only while the query is long enough; their retry action
            // searches again with whatever text the field holds at the moment of the tap.
            uiModel.showClientError?.let { event ->
                if (!event.consumed && etSearch.text.length >= 3) {
                    searchPromosResultContent.gone()
                    searchSkeleton?.hide()
                    val errorTitle = getString(R.string.location_searchaddress_errorconection_title)
                    val errorMessage = getString(R.string.location_searchaddress_errorconection_text)
                    // The drawable lookup may yield null, which showErrorView accepts.
                    val errorImage = ContextCompat.getDrawable(this, R.drawable.pt_error_connection)
                    showErrorView(errorMessage, errorTitle, errorImage) {
                        viewModel.searchPromotions(etSearch.text.toString(), session.getCityId())
                    }
                }
            }

            // Server errors follow the same path as client errors and differ only in their strings
            // and icon.
            uiModel.showServerError?.let { event ->
                if (!event.consumed && etSearch.text.length >= 3) {
                    searchPromosResultContent.gone()
                    searchSkeleton?.hide()
                    val errorTitle = getString(R.string.location_searchaddress_error_title)
                    val errorMessage = getString(R.string.location_searchaddress_error_text)
                    val errorImage = ContextCompat.getDrawable(this, R.drawable.ic_error)
                    showErrorView(errorMessage, errorTitle, errorImage) {
                        viewModel.searchPromotions(etSearch.text.toString(), session.getCityId())
                    }
                }
            }
        })

        viewModel.getPopularWordsLiveData().observe(this, { uiModel ->
            if (uiModel == null) return@observe
            // The words header appears only once a non-null word list arrives.
            uiModel.showSuccess?.let { event ->
                val result: PopularWordsSearchedPromosResponse? = event.consume()
                if (result != null) {
                    txtVwPopularWordsHeader.visible()
                    popularSearchedWordsPromosAdapter.setNewContent(result.data)
                }
            }
        })

        viewModel.getMostVisitedLiveData().observe(this, { uiModel ->
            if (uiModel == null) return@observe
            // A progress state covers the horizontal strip with its own skeleton, separate from
            // the search one.
            if (uiModel.showProgress) {
                popularSkeleton = Skeleton.bind(rvPopularSuggestedPromos)
                    .adapter(popularPromotionsAdapter)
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

            uiModel.showSuccess?.let { event ->
                val result: InStorePromotionListResponse? = event.consume()
                if (result != null) {
                    // An empty response leaves the skeleton showing and keeps the previous
                    // promotions.
                    if (result.response.promotions?.isNotEmpty() == true) {
                        popularSkeleton?.hide()
                        promotions = result.response.promotions
                        updatePopularPromotions()
                    }
                }
            }
        })
    }

    // true means no-results mode, which swaps the word header and chips for layoutNotResults;
    // false restores the chips.
    private fun setPopularSectionVisible(show: Boolean) {
        if (show) {
            layoutNotResults.visible()
            txtVwPopularWordsHeader.gone()
            rvPopularPromosSearchWords.gone()
        } else {
            layoutNotResults.gone()
            txtVwPopularWordsHeader.visible()
            rvPopularPromosSearchWords.visible()
        }
    }

    private fun updatePopularPromotions() {
        val currentPromotions = promotions
        if (!currentPromotions.isNullOrEmpty()) {
            // Example: with 12 promotions and a limit of 8, only the first 8 are shown.
            val popularList = currentPromotions.take(popularPromotionsLimit)
            popularPromotionsAdapter.setNewContent(popularList)
        } else {
            // With nothing cached, the most-visited list is requested again for the session's
            // city.
            viewModel.loadMostVisited(session.getCityId())
        }
    }

    // Called before every text edit and after a retry tap.
    private fun resetSearchState() {
        setPopularSectionVisible(false)
        findViewById<View>(R.id.error_generic_search_promotions_view).visibility = View.GONE
    }

    // Each call replaces the retry button's click listener, so a tap runs only the most recently
    // supplied retry action.
    fun showErrorView(errorMessage: String, errorTitle: String, errorImage: Drawable?, listener: () -> Unit) {
        findViewById<View>(R.id.error_generic_search_promotions_view).apply {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.errorMessage).text = errorMessage
            findViewById<TextView>(R.id.errorTitle).text = errorTitle
            findViewById<ImageView>(R.id.errorImage).apply {
                setImageDrawable(errorImage)
            }
            findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {
                onErrorRetryClick(listener)
            }
        }
    }

    private fun onCloseClick(view: View) {
        // The keyboard is hidden before the screen closes.
        hideKeyboard()
        finish()
    }

    private fun onClearClick(view: View) {
        // An empty text fires the watcher, which hides the results, shows the popular content and
        // hides the clear icon.
        etSearch.setText("")
    }

    private fun onErrorRetryClick(listener: () -> Unit) {
        // The retry request is sent first, then the error panel is hidden and the word chips are
        // restored.
        listener()
        resetSearchState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 24, including a cancel, unlocks navigation.
        if (requestCode == 24) {
            isNavigating = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Screen name and class are reported on every resume, including the return from the detail
        // screen.
        val bundle = Bundle().apply {
            putString("screen_name", "promoSearch")
            putString("screen_class", SearchPromotionsActivity::class.java.name)
        }
        oxxolytics.event("screen_view", bundle)
            .sendFirebaseUserId()
    }

    override fun onPause() {
        // Only a non-empty query is reported; it is then cleared, so a later pause with no new
        // typing sends nothing.
        if (searchQuery.isNotEmpty()) {
            val bundle = Bundle().apply {
                putString(AnalyticsKeys.getSearchKey(), searchQuery)
            }
            oxxolytics.event(PromotionEvents.searchPromos, bundle)
                .sendToProviders(false, true, true, false, false)
            // The event name joins the search screen, the search key and the query as
            // screen|key:query, so a query "pizza" ends in ":pizza".
            val trackedEventName = "${AnalyticsScreens.getSearchScreen()}|${AnalyticsKeys.getSearchKey()}:$searchQuery"
            oxxolytics.setEvent(trackedEventName)
                .trackAppEvent(this, AnalyticsScreens.TrackType.TRACKSCREENNAME)
            searchQuery = ""
        }
        super.onPause()
    }
}
