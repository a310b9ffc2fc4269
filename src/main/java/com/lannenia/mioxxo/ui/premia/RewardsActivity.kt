/*
 * Opens one rewards screen chosen by boolean intent extras and hands the extra values to the
 * injected navigator during onCreate, after the layout is set. The flags are checked in a fixed
 * order: category first, then catalog, then detail. An intent carrying several flags therefore
 * reaches only the first match. The activity also serves as the Dagger injector host for its
 * children through androidInjector.
 */
package com.lannenia.mioxxo.ui.premia

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.eldevex.oxxo_core.stamps.model.Gifting
import com.eldevex.oxxo_core.stamps.model.Reward
import com.lannenia.mioxxo.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import premianavigation.ActivityInjectorHelper
import tracking.ScreenTrackable

class RewardsActivity : AppCompatActivity(), ScreenTrackable, HasAndroidInjector {
    /**
     * Returns the injected dispatcher, which is lateinit, so a call before injection throws
     * UninitializedPropertyAccessException.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @set:Inject
    var fragmentInjector: DispatchingAndroidInjector<Fragment>? = null

    @Inject
    lateinit var navigator: ActivityInjectorHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rewards_activity)

        val isRewardsCatalog = intent.getBooleanExtra("GO_TO_REWARDS_CATALOG", false)
        val isRewardDetail = intent.getBooleanExtra("GO_TO_REWARDS_DETAIL", false)
        val isCategoryDetail = intent.getBooleanExtra("GO_TO_REWARDS_CATEGORY", false)

        // With no flag set, no branch runs and the activity shows only its empty layout without
        // finishing.
        when {
            isCategoryDetail -> {
                navigator.showRewardsCategory(intent.getStringExtra("CATEGORY_REWARDS") ?: "")
            }
            isRewardsCatalog -> {
                navigator.showTotalRewards(intent.getIntExtra("TOTAL_REWARDS", 0))
            }
            isRewardDetail -> {
                // A reward_id extra takes priority over the parcelables, and a missing string
                // value becomes an empty id. Otherwise both REWARD_DETAILS and GIFTING_DETAILS
                // must be present, because the non-null assertions throw when either one is
                // missing.
                if(intent.hasExtra("reward_id")){
                    navigator.showRewardDetail(intent.getStringExtra("reward_id") ?: "")
                }
                else {
                    val reward: Reward = intent.getParcelableExtra("REWARD_DETAILS")!!
                    val gifting: Gifting = intent.getParcelableExtra("GIFTING_DETAILS")!!
                    navigator.showRewardAndGifting(reward, gifting)
                }
            }
        }

    }
}
