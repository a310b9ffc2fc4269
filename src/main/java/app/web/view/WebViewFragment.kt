/*
 * Shows one web page in a WebView, with the page title in a toolbar text. onCreateView inflates
 * the layout, shows a loading text and then calls setupWebView, which attaches a chrome client
 * that swallows console messages and a client that ignores load errors and puts the title in the
 * toolbar when a page finishes. The address comes from the fragment arguments or a default, and
 * resolveUrl replaces it with a fixed search address when it is not a valid web URL. Cookies,
 * third-party ones included, are accepted before the page loads.
 */
package app.web.view

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.session.AppPreferences
import tracking.ScreenTrackable
import com.lannenia.mioxxo.R

class WebViewFragment : Fragment(), ScreenTrackable {

	private lateinit var viewVis: View
	private lateinit var webView: WebView
	private lateinit var textToolbar: TextView
	private lateinit var presenter: AppPreferences

	/**
	 * Read once on first use; when arguments are null or hold no string under that key, the elvis
	 * gives the default address, so the value is in practice never null.
	 */
	private val url: String? by lazy {
		arguments?.getString("https://oxxopremia.lannenia.com/") ?: "https://oxxopremia.lannenia.com/"
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		viewVis = inflater.inflate(R.layout.fragment_web_view, container, false)
		webView = viewVis.findViewById(R.id.web_view_test_nue)
		textToolbar = viewVis.findViewById(R.id.textInValneRelTitle)

		// Must run after textToolbar is assigned above, and setupWebView after webView, or the
		// lateinit access throws.
		showLoadingText()
		resolveUrl()
		setupWebView()


		return viewVis
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun setupWebView() {


		webView.webChromeClient = ConsoleLogChromeClient()


		// The parent client loads every followed link in this same WebView instead of handing it
		// to another app.
		webView.webViewClient = object : SslTolerantWebViewClient(context) {
			// The request-based overload forwards to the older one so both paths share one
			// handler, and that handler is empty, so a failed load leaves whatever the WebView
			// already shows.
			@TargetApi(23)
			override fun onReceivedError(view: WebView, req: WebResourceRequest, rerr: WebResourceError) {
				// Redirect to the deprecated method
				onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
			}

			override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
			}

			override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
			}

			override fun onPageFinished(view: WebView?, url: String) {
				super.onPageFinished(view, url)
				// Replaces the loading text with the loaded page's title.
				textToolbar.text =webView.title
			}
		}

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
		//Esta instrucción habilita el uso del JavaScript
		webView.getSettings().setJavaScriptEnabled(true)

		// true also deletes the disk cache files, not only the memory cache.
		webView.clearCache(true)
		webView.requestFocus()

		//Esta instrucción habilita el uso del JavaScript
		webView.getSettings().setJavaScriptEnabled(true)

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)

		//Esta línea desactiva el zoom
		webView.getSettings().setSupportZoom(false)


		// Lets pages use localStorage and sessionStorage.
		webView.getSettings().setDomStorageEnabled(true)
		// Set after LOAD_NO_CACHE, so this is the mode in effect: cached content is used when
		// present, even if expired, otherwise the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)


		CookieManager.getInstance().setAcceptCookie(true)
		val cookieManager = CookieManager.getInstance()
		// Third-party cookies are set per WebView and need the view instance, while
		// setAcceptCookie applies to the whole app.
		cookieManager.setAcceptThirdPartyCookies(webView, true)


		//Cargar la URL especificada
		webView.loadUrl(resolveUrl())
	}

	private class ConsoleLogChromeClient : WebChromeClient() {
		/**
		 * Returning true marks each message as handled, so the WebView does not write it to the
		 * log.
		 */
		override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
			// Console messages are consumed without further handling
			return true
		}
	}

	// =======================================================================
	// Functionality
	// =======================================================================

	private fun showLoadingText() {
		textToolbar.text = "Cargando..."
	}

	private fun resolveUrl(): String {
		if (url == null || !Patterns.WEB_URL.matcher(url).matches()) {
			return "https://www.google.com/search?q=URL+invalida&ei=PeN6YvWUH9zUkPIP_PqAkAE&ved=0ahUKEwi1p6Xv-dX3AhVcKkQIHXw9ABIQ4dUDCA8&uact=5&oq=URL+invalida&gs_lcp=Cgdnd3Mtd2l6EAMyBQgAEIAEMgUIABCABDIFCAAQgAQyBQgAEIAEMgYIABAWEB4yBggAEBYQHjIGCAAQFhAeMgYIABAWEB4yBggAEBYQHjIGCAAQFhAeOgcIABBHELADOgQIABBDOgoILhDHARDRAxBDOgcILhDUAhBDOggILhCABBCxAzoICC4QgAQQ1AI6DgguEIAEELEDEMcBEK8BOggIABCABBCxAzoHCC4QsQMQQzoHCAAQsQMQQ0oECEEYAEoECEYYAFD-DlitIGCrKWgBcAF4AIABlQGIAeIKkgEEMi4xMJgBAKABAcgBCMABAQ&sclient=gws-wiz"
		}

		//URL Remota
		return url.toString()
	}

	// =======================================================================
	// Creation
	// =======================================================================
	companion object {
		/**
		 * The flag goes into the arguments Bundle, which the framework restores when it recreates
		 * the fragment.
		 */
		fun newInstance(
			isRootFragment: Boolean
		): WebViewFragment {
			val screen = WebViewFragment()
			val arguments = Bundle()

			arguments.putBoolean("EXTRA_IS_ROOT_FRAGMENT", isRootFragment)

			screen.arguments = arguments

			return screen
		}
	}
}
