/*
 * Opens one of four informational screens chosen by a string extra. onCreate inflates the layout,
 * then matches FRAGMENT_TO_SHOW against the companion constants and delegates the matching screen
 * to MoreAboutNavigator.
 */
package com.lannenia.mioxxo.ui.more_about

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import app.moreabout.MoreAboutNavigator
import tracking.ScreenTrackable

class MoreAboutActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var navigator: MoreAboutNavigator

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_about)
        val fragmentToShow = intent.getStringExtra(FRAGMENT_TO_SHOW)

        // The when has no else branch, so a missing or unrecognised value shows only the bare
        // layout. For example, passing "faq" calls showFaqCategories, while "FAQ" matches nothing.
        when (fragmentToShow) {
            // The profile comes from the PROFILE_DATA extra and is null if the caller did not
            // supply one.
            FAQ_FRAGMENT -> navigator.showFaqCategories(intent.getParcelableExtra<UserProfile>("PROFILE_DATA"))
            CREATE_CLAIM_TICKET_FRAGMENT -> navigator.showClaimTicketForm { }
            TERMS_AND_CONDITIONS_FRAGMENT -> navigator.showTermsAndConditions()
            PRIVACY_POLICY_FRAGMENT -> navigator.showPrivacyPolicy()
        }
    }

    /**
     * Callers set FRAGMENT_TO_SHOW to one of the four values below. Matching is exact and
     * case-sensitive, because when compares the strings with equals.
     */
    companion object {
        const val FRAGMENT_TO_SHOW = "fragmentToShow"
        const val FAQ_FRAGMENT = "faq"
        const val CREATE_CLAIM_TICKET_FRAGMENT = "createClaimTicketFragment"
        const val TERMS_AND_CONDITIONS_FRAGMENT = "termsAndConditions"
        const val PRIVACY_POLICY_FRAGMENT = "privacyPolicy"
    }
}
