/*
 * Hosts the invoice screens and opens one of them based on the extras of the launching intent.
 */
package com.lannenia.mioxxo.ui.invoices

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.invoices.nav.InvoicesNavigator
import javax.inject.Inject
import tracking.ScreenTrackable

class MyInvoicesActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var navigator: InvoicesNavigator

    /**
     * Hands the injected dispatcher to dagger-android, which asks this activity for it when
     * injecting objects hosted here.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_invoices)

        // Only the presence of each extra is checked, not its value. If both are present,
        // GO_TO_MY_RFC_S wins because it is tested first; with neither, the ask-for-invoice screen
        // is shown.
        when {
            intent.hasExtra("GO_TO_MY_RFC_S") -> navigator.showMyRfcsScreen()
            intent.hasExtra("GO_TO_GENERATED_INVOICES") -> navigator.showGeneratedInvoicesScreen()
            else -> navigator.showAskForInvoiceScreen()
        }
    }

}
