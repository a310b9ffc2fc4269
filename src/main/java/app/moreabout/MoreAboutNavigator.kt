/*
 * Opens each screen and dialog of the more-about area through one fragment manager taken from the
 * host activity. Full screens go through navigateToSingleFragment into flMoreAboutContainer, each
 * with a fixed tag, while dialogs are added directly as tagged fragments. Every transaction is
 * committed with commitAllowingStateLoss, so calls made after the activity has saved its state
 * still go through, but that transaction may be lost on restore. Callers pass in listeners, which
 * the navigator attaches to the dialog or fragment it creates.
 */
package app.moreabout

import androidx.fragment.app.FragmentManager
import app.claims2.ClientClaimsListFragment
import app.claims2.DeleteAccountDialog
import app.claims2.DeleteAccountFragment
import app.claims2.FaqCategoriesFragment
import app.claims2.FaqFragment
import app.claims2.PrivacyPolicyFragment
import app.claims2.TermsAndConditionsFragment
import app.ixnorio.ClaimTicketSuccessDialog
import app.ixnorio.CreateTicketFragment
import app.ixnorio.SelectImageOptionDialogFragment
import com.eldevex.oxxo_core.more_about.faq.model.Faq
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.more_about.MoreAboutActivity
import com.lannenia.mioxxo.utils.SelectImageOptionDialogInterface
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class MoreAboutNavigator @Inject constructor(moreAboutActivity: MoreAboutActivity) {

    private val fragmentManager: FragmentManager = moreAboutActivity.supportFragmentManager

    /**
     * Wraps the caller's plain function in the dialog's listener interface, so the function runs
     * when the dialog reports confirmation.
     */
    fun showClaimTicketSuccess(claimID: String, listener: () -> Unit) {
        ClaimTicketSuccessDialog.newInstance(claimID).apply {
            setListener(object : ClaimTicketSuccessDialog.ClaimTicketSuccessListener {
                override fun onConfirmed() {
                    listener()
                }
            })
        }.also {
            fragmentManager.beginTransaction().apply {
                add(it, "CLAIM_TICKET_SUCCESS")
                commitAllowingStateLoss()
            }
        }
    }

    fun showClientClaimsList() {
        // The boolean passed to navigateToSingleFragment is true here and for the claim form,
        // delete account and FAQ screens, but false for FAQ categories, privacy policy and terms;
        // what it does is decided inside that helper.
        navigateToSingleFragment(fragmentManager, ClientClaimsListFragment(),
            "clientClaimsListFragment",
            true, R.id.flMoreAboutContainer).commitAllowingStateLoss()
    }

    fun showDeleteAccountConfirm() {
        DeleteAccountDialog().also {
            fragmentManager.beginTransaction().apply {
                add(it, "CONFIRM_DELETE_ACCOUNT")
                commitAllowingStateLoss()
            }
        }
    }

    fun showClaimTicketForm(listener: () -> Unit) {
        CreateTicketFragment().apply {
            // Set before the transaction is built, so the callback is already in place when the
            // fragment starts.
            onCloseCallback = listener
        }.also {
            navigateToSingleFragment(
                fragmentManager,
                it,
                "ClaimTicketFormFragment",
                true,
                R.id.flMoreAboutContainer
            ).commitAllowingStateLoss()
        }
    }

    fun showDeleteAccount(profile: UserProfile?) {
        navigateToSingleFragment(
            fragmentManager,
            DeleteAccountFragment.newInstance(profile),
            "deleteAccountFragment",
            true,
            R.id.flMoreAboutContainer
        ).commitAllowingStateLoss()
    }

    fun showFaqCategories(profile: UserProfile?) {
        navigateToSingleFragment(
            fragmentManager,
            FaqCategoriesFragment.newInstance(profile),
            "faqCategoriesListFragment",
            false,
            R.id.flMoreAboutContainer
        ).commitAllowingStateLoss()
    }

    fun showFaq(title: String, questions: List<Faq>) {
        navigateToSingleFragment(
            fragmentManager,
            FaqFragment.newInstance(title, ArrayList(questions)),
            "Faq",
            true,
            R.id.flMoreAboutContainer
        ).commitAllowingStateLoss()
    }

    fun showPrivacyPolicy() {
        navigateToSingleFragment(
            fragmentManager,
            PrivacyPolicyFragment.newInstance(),
            "PrivacyPolicy",
            false,
            R.id.flMoreAboutContainer
        ).commitAllowingStateLoss()
    }

    fun showTermsAndConditions() {
        navigateToSingleFragment(
            fragmentManager,
            TermsAndConditionsFragment.newInstance(),
            "TermsAndConditions",
            false,
            R.id.flMoreAboutContainer
        ).commitAllowingStateLoss()
    }

    fun showSelectImageOptionDialog(optionListener: SelectImageOptionDialogInterface) {
        val dialog = SelectImageOptionDialogFragment()
        fragmentManager.beginTransaction().apply {
            // Made non-cancelable before it is added, so back presses and taps outside cannot
            // dismiss it and the user has to pick an option.
            dialog.isCancelable = false
            add(dialog, "SelectImageOptionDialog")
            commitAllowingStateLoss()
        }
        // Set after the commit call, but that commit is scheduled rather than run immediately, so
        // on the main thread the listener is in place before the dialog is shown.
        dialog.setOptionListener(optionListener)
    }
}
