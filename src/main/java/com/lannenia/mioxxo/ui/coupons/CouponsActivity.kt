/*
 * Shows the user's coupons in a list loaded through CouponsViewModel, and lets them copy a coupon
 * code or open its terms dialog. onCreate checks that a city is stored, sets up the toolbar,
 * builds the adapter with its two click handlers, subscribes to couponsState and starts a search.
 * Swipe-to-refresh and the error view's retry button repeat that same search. The observer reacts
 * to one-shot success, server-error and client-error events, each consumed once so that a
 * re-delivered state does not repeat it. When DELIVERY_COUPON_ID is passed, only that one coupon
 * is listed.
 */
package com.lannenia.mioxxo.ui.coupons

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import tracking.ScreenTrackable
import app.analytics3.AnalyticsEvents
import app.analytics3.AnalyticsKeys
import app.analytics3.AnalyticsScreens
import app.analytics3.EventTracker
import app.checkout5.CustomCouponDialog
import app.coupons.CouponsViewModel
import app.coupons.ui.CouponsAdapter
import intents.IntentFactory
import app.resources.BottomNavigationVariant
import app.resources.SharedPrefsHelper
import app.session.AppPreferences

import com.eldevex.oxxo_core.coupons.model.Coupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.ui.onboarding.OnboardingActivity
import com.lannenia.mioxxo.utils.showSuccessToast
import com.lannenia.mioxxo.utils.visible

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_coupons.*

class CouponsActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var stampsSession: AppPreferences

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    @Inject
    lateinit var oxxolytics: EventTracker

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var prefs: SharedPreferences
    lateinit var adapter: CouponsAdapter
    // Id of the single coupon to list, read from the intent in onCreate; an empty value turns the
    // filter off and lists every coupon.
    private var deliveryCouponId: String = ""

    // Created on first access, which has to come after viewModelFactory is injected, or the
    // lateinit access throws.
    private val viewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)
        prefs = SharedPrefsHelper.getSharedPreferences(this)
        deliveryCouponId = intent.getStringExtra("DELIVERY_COUPON_ID") ?: ""

        // With no stored city the screen finishes and opens the location flow instead, marked to
        // send the user home. finish() does not return early, so the rest of onCreate still runs.
        if (stampsSession.getCityId().isNullOrEmpty()) {
            finish()

            startActivity(
                IntentFactory.createIntent(
                    this,
                    LocationFlowActivity::class.java,
                    arrayOf("shouldSendHome" to true)
                ).apply {
                    // NO_HISTORY keeps the location flow out of the back stack once the user
                    // leaves it.
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
        } else {
            couponsToolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
            couponsToolbar.title = getString(R.string.couponsScreen_header)
            couponsToolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }

        rvCoupons.layoutManager = LinearLayoutManager(this)
        // The coupon handler copies the code to the clipboard and shows a toast. Only when the
        // intent has a message-center or push-notification extra (presence is enough, the value is
        // not read) does it also navigate by coupon type. It returns true. The terms handler
        // passes an empty id when id is null and adds the dialog with commitAllowingStateLoss, so
        // it does not throw after state is saved.
        adapter = CouponsAdapter(
            couponClickListener = { it: Coupon ->
                val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip: ClipData = ClipData.newPlainText("OXXO_COUPON", it.code)
                clipboard.setPrimaryClip(clip)
                showSuccessToast(this@CouponsActivity, getString(R.string.couponsScreen_savedSuccessfully_label), BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding)
                if (intent.hasExtra("came_from_message_center") || intent.hasExtra("came_from_push_notification")) {
                    // Types other than "delivery" and "utility" only get the copy and toast.
                    when(it.type) {
                        "delivery" -> {
                            // Delivery coupons open the delivery home where delivery is available,
                            // and onboarding's delivery-not-arrived screen otherwise.
                            if (stampsSession.isDeliveryAvailable()) {
                                startActivity(
                                    IntentFactory.createIntent(
                                        this@CouponsActivity,
                                        HomeActivity::class.java,
                                        arrayOf("GO_TO_SOMEWHERE" to "delivery_home")
                                    ).apply {
                                        // CLEAR_TOP reuses a HomeActivity already in the stack and
                                        // drops the activities above it, this one included.
                                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                )
                            } else {
                                startActivity(
                                    IntentFactory.createIntent(
                                        this@CouponsActivity,
                                        OnboardingActivity::class.java,
                                        arrayOf("GO_TO_DELIVERY_NOT_ARRIVED" to true)
                                    )
                                )
                            }
                        }
                        "utility" -> {
                            startActivity(
                                IntentFactory.createIntent(
                                    this@CouponsActivity,
                                    HomeActivity::class.java,
                                    arrayOf("GO_TO_SOMEWHERE" to "services_home")
                                ).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                            )
                        }
                    }
                }
                true
            },
            tycClickListener = { id: String?, code: String? ->
                val newFragment = CustomCouponDialog.newInstance(id ?: "", code)
                val ft = this.supportFragmentManager.beginTransaction()
                ft.add(newFragment, "CUSTOM_DIALOG")
                ft.commitAllowingStateLoss()
            }
        )
        rvCoupons.adapter = adapter
        observeViewModel()
        // The first argument is always empty. The coverage id falls back to an empty string when
        // the preference is missing.
        viewModel.searchCoupons("", prefs.getString("OXXO_COVERAGE_ID", null) ?: "")

        couponsSwipeRefresh.setOnRefreshListener {
            viewModel.searchCoupons("", prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
    }

    private fun observeViewModel() {
        viewModel.couponsState.observe(this, Observer {
            // A null state is ignored.
            it ?: return@Observer
            couponsSwipeRefresh.isRefreshing = it.showProgress
            // A new load hides a previous error so the spinner is not shown behind it.
            if (it.showProgress && couponsErrorView.visibility == View.VISIBLE) {
                couponsErrorView.visibility = View.GONE
            }
            val showSuccess = it.showSuccess
            // The consumed flag makes each result render once; an already consumed event is
            // skipped when the state is delivered again, for example after rotation.
            if (showSuccess != null && !showSuccess.consumed) {
                val data = showSuccess.consume()
                if (data != null) {
                    // Only fills in the empty-state icon and texts; whether it is visible is
                    // decided below.
                    showEmptyStateContent()
                    if (deliveryCouponId.isNotEmpty()) {
                        // Only the coupon requested through the intent is listed
                        val deliveryCoupon = data.coupons.lastOrNull { coupon -> coupon.id == deliveryCouponId }
                        if (deliveryCoupon != null) {
                            adapter.setCoupons(listOf(deliveryCoupon))
                        } else {
                            showEmptyState(true)
                        }
                    } else {
                        // Here the empty state is shown exactly when the result has zero coupons.
                        adapter.setCoupons(data.coupons)
                        showEmptyState(data.coupons.isEmpty())
                    }

                    val eventDetails = Bundle()
                    // The count is read from the adapter after setCoupons, not from data.coupons,
                    // so under the delivery filter it reflects the listed subset rather than the
                    // full result.
                    eventDetails.putInt(AnalyticsKeys.couponsCount, adapter.itemCount)

                    // The same view is reported twice: once as a detailed event to Google
                    // Analytics and Firebase, and once as a named app event tied to the screen.
                    oxxolytics
                        .setEventDetails(
                            AnalyticsEvents.viewedMyCoupons,
                            eventDetails)
                        .sendToProviders(
                            googleAnalytics = true,
                            firebase = true
                        )
                    oxxolytics
                        .setEvent("My Account|Viewed My Coupons")
                        .trackAppEvent(
                            this,
                            AnalyticsScreens.AnalyticsScreenName.TRACKSCREENNAME
                        )
                    rvCoupons.visibility = View.VISIBLE
                    couponsSwipeRefresh.isRefreshing = false
                }
            }
            val showServerError = it.showServerError
            if (showServerError != null && !showServerError.consumed) {
                // Only the consumed flag matters here; the returned value is not used.
                showServerError.consume()
                showError(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_error_text),
                    getString(R.string.location_searchaddress_error_title),
                    ContextCompat.getDrawable(this, R.drawable.ic_error)
                )
            }
            val showClientError = it.showClientError
            if (showClientError != null && !showClientError.consumed) {
                showClientError.consume()
                showError(
                    View.VISIBLE,
                    getString(R.string.location_searchaddress_errorconection_text),
                    getString(R.string.location_searchaddress_errorconection_title),
                    ContextCompat.getDrawable(this, R.drawable.pt_error_connection)
                )
            }
        })
    }

    // Sets the coupon-specific empty-state content. Visibility is left to showEmptyState.
    private fun showEmptyStateContent() {
        ivIconEmptyState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty_state_coupons))
        tvEmptyStateTitle.text = getString(R.string.couponsScreen_title)
        tvEmptyStateMessage.text = getString(R.string.couponsScreen_text)
    }

    // The margin frame is always made visible and the action button always hidden, whichever way
    // the flag goes.
    private fun showEmptyState(showEmptyState: Boolean) {
        couponsEmptyState.visibility = if (showEmptyState) View.VISIBLE else View.GONE
        couponsEmptyState.findViewById<FrameLayout>(R.id.flmargin).visible()
        rvCoupons.visibility = if (showEmptyState) View.GONE else View.VISIBLE
        btnEmptyState.visibility = View.GONE
    }

    // Hides the list and fills in the shared error layout. Each call replaces the retry listener,
    // which reruns the same search that onCreate starts.
    private fun showError(visibility: Int, errorMessage: String, errorTitle: String, errorImage: Drawable?) {
        rvCoupons.visibility = View.GONE
        couponsErrorView.visibility = visibility
        couponsErrorView.findViewById<TextView>(R.id.errorMessage).text = errorMessage
        couponsErrorView.findViewById<TextView>(R.id.errorTitle).text = errorTitle
        couponsErrorView.findViewById<ImageView>(R.id.errorImage).setImageDrawable(errorImage)
        couponsErrorView.findViewById<TextView>(R.id.errorRetryButton).setOnClickListener {
            viewModel.searchCoupons("", prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
        }
    }

}
