/*
 * Extension functions on HomeFragment drive the home screen's post-rating and account-status
 * flows. initPostList asks the view model for the customer's post details and observes the result.
 * onPostListLoaded keeps only the pending posts and opens an evaluation dialog for the first one.
 * requestUserStatus checks connectivity and then asks for the account status. onUserStatusLoaded
 * opens the web view for an ACTIVE account and shows the blocked-user dialog otherwise.
 * showSnackbar, built on styleSnackbarAction, shows an icon-only snackbar, which is used for the
 * offline message.
 */
package app.dashboard3

import android.Manifest
import android.content.Context
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import intents.IntentFactory
import app.parcel.rating.ParcelEvaluationDialog
import app.parcel.rating.PostViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.eldevex.oxxo_core.posting.PostDetail
import com.eldevex.oxxo_core.posting.StatusPostResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.webview.WebViewActivity
import com.lannenia.mioxxo.utils.AccountPremiaStatus
import com.lannenia.mioxxo.utils.ActivacionDialogoFragment
import com.lannenia.mioxxo.utils.ListenableBottomNavigationView
import permissions.dispatcher.PermissionUtils

/**
 * Request code that tags the notifications permission request, so its result can be told apart
 * from other permission requests.
 */
private const val NOTIFICATIONS_REQUEST_CODE = 12

/** True when the active network reaches the internet. */
private fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // When the active network has no capabilities to report, the device is treated as offline and
    // false is returned.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** Asks for the notifications permission (Android 13 and later) unless it is already held. */
fun HomeFragment.requestNotificationsPermission() {
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older versions
    // nothing is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        !PermissionUtils.hasSelfPermissions(activity, Manifest.permission.POST_NOTIFICATIONS)) {
        requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATIONS_REQUEST_CODE)
    }
}

fun HomeFragment.initPostList() {
    val customerId = session.getEmail()
    profileViewModel.requestPostDetail(customerId)
    // The list starts empty, so showEvaluationDialog has nothing to show until the observed data
    // arrives.
    posts = mutableListOf()
    profileViewModel.postDetailLiveData.observe(viewLifecycleOwner) { event ->
        onPostListLoaded(event)
    }
}

fun HomeFragment.onPostListLoaded(event: PostViewModel.PostDetailUiState?) {
    if (event == null) return
    // The state can arrive after the fragment's view is gone, and the handler returns early rather
    // than touching the view.
    if (view == null) return
    val success = event.success
    // A success whose consumed flag is already set is skipped, so a redelivered state does not
    // reopen the dialog.
    if (success != null && !success.consumed) {
        success.consume()?.postDetail?.data?.let { fetchedPostDetails ->
            // Keep only finished posts that were neither skipped nor rated yet
            val pendingPostDetails = mutableListOf<PostDetail>()
            for (postDetail in fetchedPostDetails) {
                // For example, a FINISH post that is neither omitted nor rated is kept, a FINISH
                // post that is already rated is dropped, and a post with any other status is
                // dropped.
                if (postDetail.status == "FINISH" && !postDetail.ommited && !postDetail.rated) {
                    pendingPostDetails.add(postDetail)
                }
            }
            // The filtered list replaces posts before the dialog reads its first element.
            posts = pendingPostDetails
            showEvaluationDialog()
        }
    }
}

fun HomeFragment.requestUserStatus() {
    if (isNetworkConnected(requireContext())) {
        GsonBuilder().create()
        val customerId = session.getEmail()
        profileViewModel.requestStatusPost(customerId)
        profileViewModel.statusLiveData.observe(viewLifecycleOwner) { event ->
            onUserStatusLoaded(event)
        }
    } else {
        // With no internet, no request is made, and a failure snackbar (exito false) is shown
        // instead.
        val failedRequest = getString(R.string.serverError_general_serverUnavailable)
        showSnackbar(failedRequest, false)
    }
}

fun HomeFragment.onUserStatusLoaded(event: PostViewModel.StatusUiState?) {
    if (event == null) return
    if (view == null) return
    val success = event.success
    if (success != null && !success.consumed) {
        val statusResponse: StatusPostResponse? = success.consume()?.statusPost
        val activeStatus = "ACTIVE"
        val statusPost = statusResponse?.status
        // Any status other than "ACTIVE" leads to the blocked-user dialog, including null when the
        // response or its status is missing.
        if (statusPost != activeStatus) {
            val status = statusResponse?.status
            showBlockedUserDialog(status)
        } else {
            openWebView()
        }
    }
}

fun HomeFragment.openWebView() {
    val webViewTitle = session.getParcelWebTitle()
    val webViewUrl = session.getParcelDestinationUrl()
    // The URL and title come from the session, and the page is opened without requiring
    // authentication.
    startActivity(IntentFactory.createIntent(requireActivity(),
        WebViewActivity::class.java,
        Pair("WEB_VIEW_URL", webViewUrl),
        Pair("WEB_VIEW_REQUIRED_AUTH", false),
        Pair("WEB_VIEW_TITLE", webViewTitle),
    ))
}

// Snackbar – action icon (only icon, no text)
fun Snackbar.styleSnackbarAction(
    drawable: Drawable,
    @ColorInt colorTint: Int
): Snackbar {
    // Snackbar hides the action view when the action text is empty, so a single space keeps it
    // visible; the text is cleared next so only the icon remains.
    setAction(" ") { /* no-op */ }

    val actionView = view.findViewById<TextView>(R.id.snackbar_action)
    actionView.text = ""

    drawable.setTint(colorTint)
    // SRC_ATOP paints the tint only over the drawable's opaque pixels, so the icon keeps its
    // shape.
    drawable.setTintMode(PorterDuff.Mode.SRC_ATOP)
    actionView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    return this
}

fun HomeFragment.showPremiaStatusDialog() {
    // The title is formatted with the premia status text derived from accountStatus.
    val premiaStatusTitle = getString(R.string.cardStatus_title,
        AccountPremiaStatus().getPremiaStatus(accountStatus)
    )
    val premiaStatusText = getString(R.string.cardStatus_text)
    val colorMessage = getString(R.string.emptyKey)
    val buttonText = getString(R.string.callCenter_button)
    val buttonColor = getString(R.string.emptyKey)
    val isRtlCall: Boolean = true
    val isGuideCenter: Boolean = true
    userBlockedDialog = ActivacionDialogoFragment.newInstance(
        premiaStatusTitle,
        premiaStatusText,
        colorMessage,
        "alerta",
        buttonText,
        buttonColor,
        isRtlCall,
        isGuideCenter = isGuideCenter)
    userBlockedDialog.setListener(object : ActivacionDialogoFragment.CustomDialogListener {
        // The positive button closes the dialog before the call-phone permission is requested.
        override fun botonPositivoClickListener() {
            userBlockedDialog.dismiss()
            requestCallPhonePermission()
        }
        override fun botonNegativoClickListener() {
            // NOP.
        }
    })
    userBlockedDialog.show(requireActivity().supportFragmentManager, "DIALOGOPREGUNTAR")
}

fun HomeFragment.showSnackbar(mensaje: String, exito: Boolean) {
    // The activity must be a HomeActivity, or the cast throws, and the snackbar is anchored to its
    // bottom navigation view.
    val bottomNav = (activity as HomeActivity).findViewById<ListenableBottomNavigationView>(R.id.bottomNavView)
    val snackbar = Snackbar.make(bottomNav, mensaje, Snackbar.LENGTH_SHORT)
    // A failure shows a close icon on colorPrimary, and a success shows a checkmark on green; both
    // icons are tinted white.
    val drawable = if (!exito) {
        // The !! throws if the drawable cannot be loaded.
        ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)!!
    } else {
        ContextCompat.getDrawable(requireContext(), R.drawable.success_checkmark)!!
    }
    snackbar
        .styleSnackbarAction(drawable,
            ContextCompat.getColor(requireContext(), R.color.white))
        .setBackgroundTint(
            ContextCompat.getColor(requireContext(),
                if (!exito) R.color.colorPrimary else R.color.circular_progress_green))
        .show()
}

fun HomeFragment.showEvaluationDialog() {
    // Only the first pending post is offered for evaluation, and an empty list shows no dialog.
    if (posts.isNotEmpty()) {
        val firstItem = posts[0]
        val itemTitle = "YO TITULO"
        val itemMessage = "YO MENSAJE"
        val itemOkButton = "SI"
        val itemCancelButton = "NO"
        val guideCenter: Boolean = true
        // The dialog receives the fragment's root view and the first pending post as its order.
        ParcelEvaluationDialog.newInstance(
            binding.root,
            itemTitle,
            itemMessage,
            itemOkButton,
            itemCancelButton,
            useAlternativePositiveButton = guideCenter,
            order = firstItem
        ).show(requireActivity().supportFragmentManager, "DIALOGOEVALUACIONVVP")
    }
}
