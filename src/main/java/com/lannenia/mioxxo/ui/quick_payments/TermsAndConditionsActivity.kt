/*
 * Shows a fixed legal page in a WebView beneath a toolbar whose back arrow acts as the system back
 * press.
 */
package com.lannenia.mioxxo.ui.quick_payments

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class TermsAndConditionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_and_conditions)
        setupToolbar()
        val webView: WebView = findViewById(R.id.webview)
        webView.loadUrl("https://webpages.example/legals/aviso-privacidad-envios-dinero.html")
        webView.settings.javaScriptEnabled = false
    }

    private fun setupToolbar() {
        // The toolbar is looked up by ViewIds.TermsToolBar on each of the three calls. That id
        // must exist in activity_terms_and_conditions, or the property access on the missing view
        // throws.
        findViewById<Toolbar>(ViewIds.TermsToolBar).navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.icon_back_arrow)
        findViewById<Toolbar>(ViewIds.TermsToolBar).title =
            getString(R.string.inStore_beneficiary_terms_title)
        findViewById<Toolbar>(ViewIds.TermsToolBar).setNavigationOnClickListener { onBackPressed() }
    }
}
