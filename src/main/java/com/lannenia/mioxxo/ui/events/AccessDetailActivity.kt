/*
 * Shows the access detail of an event order. onCreate reads a showroom id and an order id from the
 * intent and asks ShowRoomViewModel to load them. onUiModelChanged then handles each UiModel the
 * view model emits. A progress model swaps the loader in for the content. A success event stores
 * the AccessDetail and binds its texts, image and instruction steps. Client and server error
 * events fill the shared error view with a retry that reloads with the stored ids. The stored
 * accessDetail is also read later by the copy-code row and the share item, so both do nothing
 * until a load has succeeded.
 */
package com.lannenia.mioxxo.ui.events

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.events.model.AccessDetail
import com.eldevex.oxxo_core.events.model.AccessDetailResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.showSuccessToast
import app.contest.ShowRoomViewModel
import com.bumptech.glide.Glide
import javax.inject.Inject
import errors.ApiError
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import helpers.ShareUtils
import tracking.ScreenTrackable

class AccessDetailActivity : AppCompatActivity(), ScreenTrackable {

    private var accessDetail: AccessDetail? = null

    /**
     * Kept after onCreate so retries can reload with the same pair; both stay null when the intent
     * lacks either extra.
     */
    private var showroomId: String? = null

    private var orderId: String? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access with the injected factory. ViewModelProviders keys the instance to
     * this activity, so it survives configuration changes.
     */
    private val viewModel: ShowRoomViewModel by lazy {
        ViewModelProviders.of(
            this, viewModelFactory
        ).get(ShowRoomViewModel::class.java)
    }

    /**
     * Null models are ignored. With showProgress false, the content is made visible at once; if
     * the same model carries an error, showErrorState hides the content again. The error view is
     * only hidden while progress shows, so a later success leaves it as it was.
     */
    private fun onUiModelChanged(model: UiModel<ApiError, AccessDetailResponse>?) {
        if (model == null) return

        if (model.showProgress) {
            findViewById<ProgressBar>(ViewIds.pbLoadingAccess).visibility = View.VISIBLE
            findViewById<ScrollView>(ViewIds.svAccessContent).visibility = View.GONE
            findViewById<View>(ViewIds.accessDetailErrorView).visibility = View.GONE
        } else {
            findViewById<ProgressBar>(ViewIds.pbLoadingAccess).visibility = View.GONE
            findViewById<ScrollView>(ViewIds.svAccessContent).visibility = View.VISIBLE
        }

        // Each event is checked and then consumed, so a model delivered again does not bind twice.
        // A null from consume() also skips the branch.
        model.showSuccess?.let { event ->
            if (!event.consumed) {
                event.consume()?.let {
                    accessDetail = it.data
                    findViewById<ScrollView>(ViewIds.svAccessContent).visibility = View.VISIBLE
                    bindAccessDetail()
                }
            }
        }

        // A client error gets the connection-error copy and image, and the loader is hidden before
        // the event is consumed.
        model.showClientError?.let { event ->
            if (!event.consumed) {
                findViewById<ProgressBar>(ViewIds.pbLoadingAccess).visibility = View.GONE
                event.consume()?.let {
                    showErrorState(
                        getString(R.string.location_searchaddress_errorconection_text),
                        getString(R.string.location_searchaddress_errorconection_title),
                        R.drawable.pt_error_connection,
                        getString(R.string.errorView_retryButton)
                    ) { view -> onConnectionErrorRetry(view) }
                }
            }
        }

        // A server error gets the generic error copy with ic_error; apart from that it follows the
        // client-error path.
        model.showServerError?.let { event ->
            if (!event.consumed) {
                findViewById<ProgressBar>(ViewIds.pbLoadingAccess).visibility = View.GONE
                event.consume()?.let {
                    showErrorState(
                        getString(R.string.location_searchaddress_error_text),
                        getString(R.string.location_searchaddress_error_title),
                        R.drawable.ic_error,
                        getString(R.string.errorView_retryButton)
                    ) { view -> onServerErrorRetry(view) }
                }
            }
        }
    }

    /**
     * Reuses the ids stored in onCreate. The !! assertions throw if either is null.
     */
    private fun onServerErrorRetry(view: View) {
        viewModel.loadAccessDetail(showroomId!!, orderId!!)
    }

    private fun onConnectionErrorRetry(view: View) {
        viewModel.loadAccessDetail(showroomId!!, orderId!!)
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean = onOptionsItemSelected(item)

    /**
     * Does nothing before a successful load. Otherwise it puts access_code on the clipboard under
     * the label STORE_COUPON. The toast then uses the padding for screens without bottom
     * navigation.
     */
    private fun onCopyAccessCodeClick(view: View) {
        accessDetail?.let {
            val clipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("STORE_COUPON", it.access_code)
            clipboard.setPrimaryClip(clip)
            showSuccessToast(
                this,
                getString(R.string.eventDetail_toastNotification_copiedAccessCode),
                BottomNavigationVariant.NOT_HAS_BOTTOM_NAVIGATION.padding
            )
        }
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    private fun observeViewModel() {
        // Registers this activity as the lifecycle owner. It is called before any load request so
        // the first emission is not missed.
        viewModel.getAccessDetail().observe(this) { onUiModelChanged(it) }
    }

    /**
     * Each bind creates a new layout manager and AccessInstructionAdapter for the steps list, so a
     * rebind replaces the old list instead of adding to it.
     */
    private fun bindAccessDetail() {
        accessDetail?.let {
            findViewById<TextView>(ViewIds.txtAccessTitle).text = it.title
            findViewById<TextView>(ViewIds.txtAccessDescription).text = it.description
            findViewById<TextView>(ViewIds.textNumberAccess).text = it.access_code
            findViewById<TextView>(ViewIds.txtLegal).text = it.legal
            findViewById<TextView>(ViewIds.accessRulesTitle).text = it.rules.title
            Glide.with(this).load(it.image).into(findViewById<ImageView>(ViewIds.imgAccessDetail))
            with(findViewById<RecyclerView>(ViewIds.accessInstruction)) {
                layoutManager = LinearLayoutManager(this@AccessDetailActivity)
                val adapter: GenericRecyclerViewAdapter<String> =
                    AccessInstructionAdapter(this@AccessDetailActivity)
                this.adapter = adapter
                adapter.setNewContent(it.rules.steps)
            }
        }
    }

    private fun setupToolbar() {
        // Menu clicks are routed through onOptionsItemSelected, so toolbar items and options items
        // share one handler.
        findViewById<Toolbar>(ViewIds.accessDetailToolbar).setOnMenuItemClickListener {
            onToolbarMenuItemClick(
                it
            )
        }
        findViewById<LinearLayout>(ViewIds.copyAccessCode).setOnClickListener {
            onCopyAccessCodeClick(
                it
            )
        }
        // The close icon acts as back, and the title comes from resources instead of the activity
        // label.
        findViewById<Toolbar>(ViewIds.accessDetailToolbar).apply {
            navigationIcon =
                ContextCompat.getDrawable(this@AccessDetailActivity, R.drawable.ic_close)
            title = getString(R.string.eventDetail_header_title)
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    /**
     * Hides the content and fills the included error layout: image, message, title, and retry
     * button text plus its listener. The listener is replaced on each call, so only the latest
     * error's retry runs.
     */
    private fun showErrorState(
        errorCause: String,
        errorTitle: String,
        imageResource: Int,
        buttonText: String,
        listener: View.OnClickListener
    ) {
        findViewById<ScrollView>(ViewIds.svAccessContent).visibility = View.GONE
        findViewById<View>(ViewIds.accessDetailErrorView).findViewById<ImageView>(ViewIds.errorImage)
            .setImageResource(imageResource)
        findViewById<View>(ViewIds.accessDetailErrorView).visibility = View.VISIBLE
        findViewById<View>(ViewIds.accessDetailErrorView).findViewById<TextView>(ViewIds.errorMessage)
            .text = errorCause
        findViewById<View>(ViewIds.accessDetailErrorView).findViewById<TextView>(ViewIds.errorTitle)
            .text = errorTitle
        findViewById<View>(ViewIds.accessDetailErrorView).findViewById<TextView>(ViewIds.errorRetryButton)
            .text = buttonText
        findViewById<View>(ViewIds.accessDetailErrorView).findViewById<TextView>(ViewIds.errorRetryButton)
            .setOnClickListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.access_detail_fragment)

        observeViewModel()
        setupToolbar()

        // Loads only when both extras are present. Otherwise nothing is requested and the views
        // keep their layout defaults.
        if (intent.hasExtra("ACCESS_SHOWROOM_ID") && intent.hasExtra("ACCESS_ORDER_ID")) {
            showroomId = intent.getStringExtra("ACCESS_SHOWROOM_ID")
            orderId = intent.getStringExtra("ACCESS_ORDER_ID")
            viewModel.loadAccessDetail(showroomId!!, orderId!!)
        }
    }

    /**
     * The share item shares share_link only once a detail has loaded. Every other item, including
     * unknown ones, closes the screen. Returning true marks each click as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icon_share -> accessDetail?.let {
                ShareUtils.shareLink(this@AccessDetailActivity, it.share_link)
            }
            // Any other item closes the screen
            else -> onBackPressed()
        }
        return true
    }
}
