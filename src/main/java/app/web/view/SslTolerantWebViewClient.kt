package app.web.view

import android.annotation.TargetApi
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

open class SslTolerantWebViewClient
	(var context: Context?)
	: WebViewClient() {
	@TargetApi(8)
	override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
		val appName = context!!.packageName
		val pkgManager = context!!.packageManager

		// Try to enable SSL bypassing when debug flag
		// is found enabled
		try {
			val appInfo = pkgManager.getApplicationInfo(appName, PackageManager.GET_META_DATA)
			val debug = appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
			if (debug != 0) {
				handler?.proceed()
				return
			}
		} catch (e: PackageManager.NameNotFoundException) {
			// Falls back to the default handling below
		}
		super.onReceivedSslError(view, handler, error)
	}

	override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
		//Cargar la URL en el objeto WebView
		view.loadUrl(url!!)

		//Informar al sistema que el objeto WebView no debe manejar el evento
		//al que est√° asociado a este objeto ( la carga de un recurso en este caso )
		return true
	}

}
