/*
 * Opens the e-commerce flow. It sets its layout, reads from the intent whether it was started by a
 * push and which SKU that push named, and passes both to EcommerceNavigator.showEventData, which
 * receives them on every start, push or not.
 */
package com.lannenia.mioxxo.ui.e_commerce

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import ecommerce.nav.EcommerceNavigator
import javax.inject.Inject
import tracking.ScreenTrackable

class EcommerceActivity : AppCompatActivity(), HasAndroidInjector, ScreenTrackable {

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var navigator: EcommerceNavigator
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ecommerce)
        // These defaults reach the navigator unchanged when the intent has no push flag: isPush
        // false and an empty SKU.
        var isPush = false
        var skuPush = ""
        // The SKU is read whenever the flag extra exists, even if its value is false. A missing
        // SKU extra gives null from getStringExtra and becomes "", so skuPush is never null.
        if(intent.hasExtra("COME_ECOMMERCE_PUSH")){
            isPush = intent.getBooleanExtra("COME_ECOMMERCE_PUSH", false)
            skuPush = intent.getStringExtra("SKU_ECOMMERCE_PUSH_DETAIL") ?: ""
        }
        navigator.showEventData(isPush, skuPush)

    }
}
