/*
 * Opens screens inside the home activity's fragment container and shows its dialogs. Screen
 * methods build a fragment and pass it to addFragment. That method asks addAndShowFragment for a
 * transaction that adds the new fragment under a tag made from its class name and hash code, hides
 * the fragment returned by getCurrentFragment, and pushes that tag onto the named tab's stack in
 * activity.tabStacks. getCurrentFragment reads the top of the current tab's stack back, so the
 * stacks and the fragment manager's tags must stay in step. Dialogs are added under fixed tags,
 * and the payment flows start other activities only for logged-in users.
 */
package app.home.nav

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.checkout5.PaymentsFragment
import app.checkout5.PaymentsGridFragment
import app.checkout5.LoginDialogFragment
import app.dashboard3.InStorePromotionsFragment
import app.dashboard3.OnboardingDialogFragment
import app.dashboard3.PremiaNotAvailableFragment
import app.dashboard3.PremiaTabsFragment
import app.dashboard3.SelectTypeOrderDialog
import app.dashboard3.ValneRelListFragment
import app.di.analytics.BaseMechanicDetailsFragment
import app.di.analytics.BoosterCollectDetailsFragment
import app.di.analytics.BoosterRedeemDetailsFragment
import app.di.analytics.PromoDetailsFragment
import app.instore.InStoreInfoDialog
import app.location.LocationNoticeDialog
import app.navigation.FlowType
import app.options.ShoppingListSlide1Fragment
import app.options.ShoppingListSlide2Fragment
import app.options.ShoppingListSlide3Fragment
import app.options.ShoppingListSlide4Fragment
import app.survey.SurveyDialogFragment
import intents.IntentFactory
import com.eldevex.oxxo_core.payments.model.Payment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.eldevex.oxxo_core.stamps.model.PromotionResponseItem
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.payments.ServicesFlowActivity
import com.lannenia.mioxxo.ui.payments.TopUpFlowActivity
import com.lannenia.mioxxo.ui.payments.model.TopUpPayment
import com.lannenia.mioxxo.utils.CustomDialogFragment
import com.lannenia.mioxxo.utils.MessageCenterDestinations
import java.util.Stack
import javax.inject.Inject

class HomeNavigator @Inject constructor(
        homeActivity: HomeActivity
) {

    /**
     * Held from construction and used for the tab stacks, the current tab, the finishing check,
     * view lookup and back handling.
     */
    private var activity: HomeActivity = homeActivity

    /**
     * Taken once from the activity, so every transaction here, for fragments and dialogs alike,
     * runs on the activity's support fragment manager and not on a child manager.
     */
    private val fragmentManager = homeActivity.supportFragmentManager

    fun getCurrentFragment(): Fragment {
        // The key is the last tag pushed on the current tab's stack: with currentTab "HOME" and a
        // stack of [A:1, B:2] it is "B:2". It is null when no tab is current, and an empty stack
        // makes elementAt(-1) throw.
        val key = activity.currentTab?.run {
            activity.currentTab?.let { activity.tabStacks[it]?.elementAt(activity.tabStacks[it]!!.size - 1) }
        }
        // The !! throws a NullPointerException when the fragment manager holds no fragment with
        // that tag. Every addFragment call goes through here, so navigation needs a current
        // fragment to already be in place.
        return fragmentManager.findFragmentByTag(key)!!
    }

    fun getActivity() = activity


    /**
     * Every show method except showNotifications pushes onto the "HOME" stack whichever tab is
     * current, while the fragment hidden is the top of the current tab. For example, if
     * "NOTIFICATIONS" is current with top N:5, showHome hides N:5 and pushes the new tag onto
     * "HOME".
     */
    fun showHome() {
        addFragment(
                PaymentsFragment.newInstance(false),
                "HOME",
                true)
    }

    fun showHomeByType(type: FlowType, totalItems: Int) {
        addFragment(
                fragmentToAdd = PaymentsGridFragment.newInstance(type, totalItems),
                tab = "HOME",
                shouldAdd = true)
    }

    fun showHomeWithBundle(bundle: Bundle? = null) {
        addFragment(
                fragmentToAdd = InStorePromotionsFragment.newInstance(false, bundle),
                tab = "HOME",
                shouldAdd = true)
    }

    /**
     * Builds the Premia tabs through newInstanceForCategory with the flow and id, unlike
     * showMechanicTab, which uses newInstance.
     */
    fun showMechanicDetail(mechanicType: String, flow: String, id: String) {
        addFragment(PremiaTabsFragment.newInstanceForCategory(flow, id), "HOME", true)
    }

    fun showMainScreen() {
        addFragment(
                PremiaNotAvailableFragment.newInstance(false),
                "HOME",
                true)
    }


    /**
     * The Premia tabs for the dashboard's LOYALTY feature, on its mechanic.
     */
    fun showLoyalty(mechanicType: String) {
        showMechanicTab(mechanicType)
    }

    /**
     * flow defaults to the value of MessageCenterDestinations.UNKNOWN and id to -1, which is why
     * showLoyalty can pass only the mechanic type.
     */
    fun showMechanicTab(
            mechanicType: String,
            flow: String = MessageCenterDestinations.UNKNOWN.value,
            id: Int = -1) {
        addFragment(
                PremiaTabsFragment.newInstance(mechanicType, flow, id),
                "HOME",
                true)
    }

    fun showPromotionDetail(promotion: PromotionResponseItem, cardView: CardView) {
        // Falls back to an empty string when the card has no transition name, so the details
        // fragment always receives a non-null name.
        val tNameFragment= ViewCompat.getTransitionName(cardView)?:""
        // The promotion type string picks the details screen. Both basket calculation types share
        // BaseMechanicDetailsFragment, and any other type falls back to PromoDetailsFragment.
        val fragmentTo: Fragment = when (promotion.type) {
            "REDEEM_BONUS" -> BoosterRedeemDetailsFragment.newInstance(promotion, tNameFragment)
            "BASKET_CALCULATION_PURCHASED_VALUE" -> BaseMechanicDetailsFragment.newInstance(promotion, tNameFragment)
            "BASKET_CALCULATION_CHECKOUT" -> BaseMechanicDetailsFragment.newInstance(promotion, tNameFragment)
            "COLLECT_MULTIPLIER" -> BoosterCollectDetailsFragment.newInstance(promotion, tNameFragment)
            else -> PromoDetailsFragment.newInstance(promotion, tNameFragment)
        }

        addFragmentWithTransition(

                fragmentToAdd = fragmentTo,
                tab = "HOME",
                shouldAdd = true,
                cardView = cardView,
                transitionViewName = tNameFragment)
    }

    fun openServiceProvider(context: Context, payment: Payment, isLoggedIn: Boolean) {
        // Logged-out users get the login dialog instead. Nothing is started, and the payment is
        // not handed to the dialog.
        if (isLoggedIn) {
            // The three pairs are spread into the vararg parameter of IntentFactory.startActivity,
            // one extra per payment field.
            IntentFactory.startActivity(context, ServicesFlowActivity::class.java,
                    *arrayOf(
                            "SERVICE_PROVIDER_ID" to payment.id,
                            "SERVICE_PROVIDER_NAME" to payment.name,
                            "SERVICE_PROVIDER_IMAGE" to payment.image))
        } else {
            showLoginDialog()
        }
    }

    /**
     * Uses the same list fragment as showNotifications, but with an optional bundle and on the
     * "HOME" stack.
     */
    fun showDashboard(bundle: Bundle? = null) {
        addFragment(
                ValneRelListFragment.newInstance(false, bundle),
                "HOME",
                true)
    }

    /**
     * Pushes onto the "NOTIFICATIONS" stack. If tabStacks has no entry under that name,
     * checkNotNull in addAndShowFragment throws IllegalStateException.
     */
    fun showNotifications() {
        addFragment(
                ValneRelListFragment.newInstance(false, null),
                "NOTIFICATIONS",
                true)
    }

    fun openTopUp(context: Context, payment: Payment, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // Copies id, name, image and hasPackages into one TopUpPayment, which travels as the
            // single "TOP_UP_PAYMENT" extra.
            val topUpPayment = TopUpPayment(
                    payment.id,
                    payment.name,
                    payment.image,
                    payment.hasPackages)
            IntentFactory.startActivity(context, TopUpFlowActivity::class.java, *arrayOf("TOP_UP_PAYMENT" to topUpPayment))
        } else {
            showLoginDialog()
        }
    }

    /**
     * Each dialog helper here starts its own transaction and uses commitAllowingStateLoss, so it
     * does not throw after the activity has saved its state, though the dialog can then be lost on
     * restore. Nothing looks the tag up first, so a second call adds a second dialog under the
     * same tag.
     */
    fun showLocationNotice() {
        val locationNoticeDialog = LocationNoticeDialog()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(locationNoticeDialog, "GET_LOCATION_NOTICE")
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun showCustomDialog(
            title: String,
            message: String,
            positiveButtonTitle: String = "",
            negativeButtonTitle: String = "",
            listener: CustomDialogFragment.CustomDialogListener,
            cancelable: Boolean = true
    ) {
        // The fifth argument is fixed to true. Title, message, button titles and cancelable come
        // from the caller, and the button titles default to empty strings.
        val customDialog = CustomDialogFragment.newInstance(
                title,
                message,
                positiveButtonTitle,
                negativeButtonTitle,
                true,
                cancelable
        )
        // The listener is assigned on the created instance rather than passed to newInstance, and
        // it is set before the commit.
        customDialog.listener = listener
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(customDialog, "CUSTOM_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun showOptionsDialog() {
        // Four fresh shopping-list slide fragments, in order 1 to 4, are created on every call.
        val dialog = OnboardingDialogFragment
                .newInstance(listOf(ShoppingListSlide1Fragment(),
                        ShoppingListSlide2Fragment(),
                        ShoppingListSlide3Fragment(),
                        ShoppingListSlide4Fragment()))
        // Shown through DialogFragment.show, which commits with a plain commit rather than
        // commitAllowingStateLoss as the other dialogs here do.
        dialog.show(fragmentManager, OnboardingDialogFragment.TAG)
    }

    /** The coupon book tab of the bottom navigation. */
    fun openCoupons() {
        // Setting selectedItemId makes the bottom navigation view run its item-selected listener
        // as if the item were tapped, so the actual tab switch happens in that listener.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.navigation_couponbook
    }

    /** Closes the screen on top of the current tab, back to the one below it. */
    fun closePanel() {
        activity.onBackPressed()
    }

    fun showSurveyDialog() {
        val surveyDialog = SurveyDialogFragment.newInstance()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(surveyDialog, "SURVEY_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun addFragmentWithTransition(
            fragmentToAdd: Fragment,
            tab: String,
            shouldAdd: Boolean,
            cardView: View,
            transitionViewName:String
    ) {
        // getCurrentFragment is evaluated before the transaction is built. This path commits with
        // a plain commit and, unlike addFragment, has no isFinishing check.
        addAndShowFragment(
                fragmentManager,
                activity.tabStacks,
                tab,
                fragmentToAdd,
                getCurrentFragment(),
                R.id.frame_container,
                shouldAdd
        )
                .commit()
        // The activity is told right away, but the commit is asynchronous, so the fragment may not
        // be added yet when setCurrentFragment runs.
        activity.setCurrentFragment(fragmentToAdd)
    }


    fun addFragment(
            fragmentToAdd: Fragment,
            tab: String,
            shouldAdd: Boolean
    ) {
        // While the activity is finishing, no transaction is built and no tag is pushed, so the
        // call has no effect.
        if (!activity.isFinishing) {
            addAndShowFragment(
                    fragmentManager,
                    activity.tabStacks,
                    tab,
                    fragmentToAdd,
                    getCurrentFragment(),
                    R.id.frame_container,
                    shouldAdd
            )
                    .commit()
            activity.setCurrentFragment(fragmentToAdd)
        }
    }

    fun addAndShowFragment(
            fragmentManager: FragmentManager,
            tagStacks: Map<String, Stack<String>>,
            tag: String,
            show: Fragment,
            hide: Fragment,
            layoutId: Int,
            shouldAddToStack: Boolean
    ): FragmentTransaction {

        // The tag is the class simple name plus the hash code, for example
        // "PaymentsFragment:12345678". The same string is pushed below so that getCurrentFragment
        // can find this fragment again. Adding, showing the new fragment and hiding the old one
        // happen in one transaction.
        val transaction = fragmentManager.beginTransaction()
                .add(
                        layoutId,
                        show,
                        "${show::class.java.simpleName}:${show.hashCode()}")
                .show(show)
                .hide(hide)
        // When this is false, the fragment is added and shown but not pushed, so
        // getCurrentFragment keeps returning the fragment just hidden.
        if (shouldAddToStack) {
            // checkNotNull throws IllegalStateException when the map has no stack for the tag. The
            // push happens immediately, while the add only happens once the caller commits and the
            // transaction runs.
            checkNotNull(tagStacks[tag]) { "" }.push("${show::class.java.simpleName}:${show.hashCode()}")
        }
        return transaction
    }

    fun showInStoreDialog(imageResource: Int, message: String) {
        val inStoreDialog = InStoreInfoDialog.newInstance(imageResource, message)
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(inStoreDialog, "IN_STORE_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun showLoginDialog() {
        val loginDialog = LoginDialogFragment.create()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(loginDialog, "LOGIN_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Works like showLoginDialog, except that setGuestUser is called on the new dialog before it
     * is added. Both use the tag "LOGIN_DIALOG".
     */
    fun showLoginDialogReset() {
        val loginDialog = LoginDialogFragment.create().apply {
            this.setGuestUser()
        }
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(loginDialog, "LOGIN_DIALOG")
        fragmentTransaction.commitAllowingStateLoss()
    }

    fun showOrderTypeDialog() {
        val orderTypeDialog = SelectTypeOrderDialog()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(orderTypeDialog, "SELECT_TYPE_ORDER")
        fragmentTransaction.commitAllowingStateLoss()
    }
}
