/*
 * Opens the gifting screens that the caller's intent asks for through GiftingNavigator, and
 * listens for the application's blocked-account event while the activity lives. onCreate reads the
 * boolean extras and calls the matching navigator method for each one, in a fixed order, and it
 * registers the listener that onDestroy removes. When the event fires, a dialog asks the user to
 * acknowledge it. After that, the stored addresses and preferences are cleared and MainActivity
 * starts over a cleared task.
 */
package com.lannenia.mioxxo.ui.gifting

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.BaseApplication
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.MainActivity
import app.coroutines2.CoroutineContextProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.dao.AddressDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.gifting.navigation.GiftingNavigator
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import app.session.AppPreferences
import tracking.ScreenTrackable

class GiftingActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {

    @Inject
    lateinit var giftingNavigator: GiftingNavigator
    
    @Inject
    lateinit var coroutineContext: CoroutineContextProvider
    
    @Inject
    lateinit var stampsSession: AppPreferences
    
    @Inject
    lateinit var addressDao: AddressDao
    
    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>
    
    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>
    
    private lateinit var onBlockedAccountListener: BaseApplication.OnBlockedAccountListener

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    private fun showBlockedAccountDialog() {
        val builder = alert(
            getString(R.string.blockedAccountDialog_message_callingDisabled),
            getString(R.string.blockedAccountDialog_title_callingEnabled)
        )
        // With cancel disabled, the dialog's only way out is its button, which wipes the account's
        // local data.
        builder.isCancelable = false
        builder.positiveButton(getString(R.string.blockedAccountDialog_ok_buttonTitle)) {
            // The address deletion runs on IO in a scope not tied to this activity. It is not
            // awaited, so it may still be running after MainActivity starts and this activity
            // finishes.
            GlobalScope.launch {
                withContext(Dispatchers.IO) { 
                    addressDao.deleteAllAddresses() 
                }
            }
            stampsSession.clearAllData()

            intentFor<MainActivity>().apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(this)
            }
            // This closes this activity and the ones below it in the task, so Back can't return to
            // the blocked session.
            finishAffinity()
        }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gifting_activity)

        // Each flag defaults to false, so a missing extra skips its screen. The flags are checked
        // independently: with both GO_TO_CREATE_GIFT and GO_TO_REDEEM_GIFT set, showRewardDetail
        // runs and then showRedeemCode.
        val goToCreateGift = this.intent.getBooleanExtra("GO_TO_CREATE_GIFT", false)
        val goToRedeemGift = this.intent.getBooleanExtra("GO_TO_REDEEM_GIFT", false)
        val goToCreateGiftVp = this.intent.getBooleanExtra("GO_TO_CREATE_GIFT_VP", false)
        val comeFromRewarDetail = this.intent.getBooleanExtra("COME_FROM_REWARD_DETAIL", false)
        val goToCreateGiftPoints = this.intent.getBooleanExtra("GO_TO_CREATE_GIFT_POINTS", false)

        if(goToCreateGiftPoints){
            giftingNavigator.showCreateGiftPoints()
        }
        if (goToCreateGift){
            // REWARD_MODEL must be present whenever GO_TO_CREATE_GIFT is true, or the !! below
            // throws.
            val model = this.intent.getParcelableExtra<Reward>("REWARD_MODEL")
            giftingNavigator.showRewardDetail(model!!, comeFromRewarDetail)
        }
        if (goToRedeemGift){
            val model = this.intent.getStringExtra("CODE_TO_REDEEM_GIFT")
            giftingNavigator.showRedeemCode(model ?: "")
        }

        if (goToCreateGiftVp){
            giftingNavigator.showGiftSelection()
        }

        onBlockedAccountListener = object : BaseApplication.OnBlockedAccountListener {
            override fun onBlockedAccount() {
                // The dialog is built and shown on the provider's main context, whatever thread
                // delivers the event.
                GlobalScope.launch(coroutineContext.mainContext) {
                    showBlockedAccountDialog()
                }
            }
        }
        (application as BaseApplication).addBlockedAccountListener(onBlockedAccountListener)
    }

    override fun onDestroy() {
        // Only a listener that onCreate got as far as assigning is removed.
        if (::onBlockedAccountListener.isInitialized) {
            (application as BaseApplication).removeBlockedAccountListener(onBlockedAccountListener)
        }
        super.onDestroy()
    }
}
