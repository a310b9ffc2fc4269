/*
 * Wraps a caller-supplied WebView and fully configures it in the constructor. It installs a chrome
 * client that asks the user about web permission requests and forwards console messages carrying
 * "permissions=" to the permission listener. It installs a view client that reports page start and
 * finish to the load listener and updates the toolbar text. It clears cached state, turns on
 * JavaScript and DOM storage, and accepts cookies, optionally wiping existing ones. The load
 * methods then delegate to the WebView and return it.
 */
package app.web.view

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

@SuppressLint("SetJavaScriptEnabled")
class BrowserView(
	context: Context,
	val webView: WebView,
	val textToolbar: TextView,
	val webViewTitle : String,
	private val loaderListener: LoadListener? = null,
	private val permissionsListener: PermissionListener? = null,
	private val mustEraseCookies: Boolean = true
) {
	
	init {
		webView.webChromeClient = object : WebChromeClient() {
			override fun onPermissionRequest(request: PermissionRequest) {
				// OK grants every requested resource. Cancel, or dismissing the dialog with back
				// or an outside tap, denies the request.
				AlertDialog.Builder(webView.context)
					.setTitle(request.origin.toString())
					.setMessage(request.resources.joinToString("\n"))
					.setPositiveButton(android.R.string.ok) { _, _ -> request.grant(request.resources) }
					.setNegativeButton(android.R.string.cancel) { _, _ -> request.deny() }
					.setOnCancelListener { request.deny() }
					.show()
			}
			
			override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
				"console.log(${consoleMessage.message()}) line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}"
				// The prefix may appear anywhere in the message. "x permissions=a,b" yields ["x
				// a", "b"], and a bare "permissions=" yields [""].
				if (consoleMessage.message().contains("permissions=")) {
					val permissions = consoleMessage
						.message()
						.replace("permissions=", "")
						.replace("permissions=", "")
						.split(",")
						.toTypedArray()
					permissionsListener?.onPermissions(permissions)
				}
				// Returning true marks the message as handled by this client.
				return true
			}
		}
		
		webView.webViewClient = BrowserViewClient(context)
		
		webView.settings.javaScriptCanOpenWindowsAutomatically = true
		webView.settings.javaScriptEnabled = true
		webView.settings.mediaPlaybackRequiresUserGesture = false
		// These clears run once at construction; LOAD_NO_CACHE keeps later loads from reading the
		// cache.
		webView.clearCache(true)
		webView.clearFormData()
		webView.requestFocus()
		webView.clearHistory()
		webView.clearSslPreferences()
		webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
		webView.settings.setSupportZoom(false)
		webView.settings.domStorageEnabled = true

		CookieManager.getInstance()
			.setAcceptCookie(true)
		CookieManager.getInstance()
			.setAcceptThirdPartyCookies(webView, true)
		// CookieManager is process-wide, so this erases cookies for every WebView in the app.
		// flush persists the removal.
		if (mustEraseCookies) {
			CookieManager.getInstance()
				.removeAllCookies(null)
			CookieManager.getInstance()
				.flush()
		}
		
	}
	
	inner class BrowserViewClient(context: Context) : SslTolerantWebViewClient(context) {
		override fun onPageFinished(view: WebView?, url: String) {
			super.onPageFinished(view, url)
			"onPageFinished:$url"
			// An empty webViewTitle means the page's own title is shown; any other value overrides
			// it.
			if (webViewTitle == "") textToolbar.text = webView.title
			else textToolbar.text = webViewTitle
			loaderListener?.onFinish()
		}
		
		override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			"onPageStarted:$url"
			loaderListener?.onStart()
		}
		
		override fun onReceivedError(
			view: WebView,
			errorCode: Int,
			description: String?,
			failingUrl: String?) {
			"errorCode: $errorCode  \n description: $description \n  failingURL: $failingUrl"
		}
		
		/**
		 * Forwards the API 23 overload to the older one, so both error paths end in the same
		 * handler.
		 */
		@TargetApi(Build.VERSION_CODES.M)
		override fun onReceivedError(
			view: WebView,
			req: WebResourceRequest,
			rerr: WebResourceError) {
			// Forward to the older overload
			onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
		}
	}
	
	/**
	 * Cuando se desee pasar headers a la url
	 *
	 */
	fun loadUrlWithHeaders(url: String, additionalHttpHeaders: Map<String, String>): WebView = with(webView) {
		loadUrl(url, additionalHttpHeaders)
		return webView
	}
	
	fun loadUrl(url: String): WebView = with(webView) {
		// Inside with(webView) the WebView receiver wins, so this calls WebView.loadUrl rather
		// than recursing into this method.
		loadUrl(url)
		return webView
	}
	
	interface LoadListener {
		fun onStart()
		fun onFinish()
	}
	
	interface PermissionListener {
		fun onPermissions(permission: Array<String>)
	}
	
}
