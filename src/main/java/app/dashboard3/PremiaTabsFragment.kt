/*
 * Hosts the rewards tab screen inside HomeActivity, hiding the bottom navigation while it is shown
 * and restoring it when the toolbar's back arrow is pressed. The two factory methods store a
 * mechanic type, a flow name, a numeric id and a string id in the arguments. onActivityCreated
 * reads them, selects a starting tab and asks the navigator to show its content, and for some
 * flows it also starts another activity on top. Only after that does it register a tab listener
 * that shows the first tab or the earn tab when the user selects one.
 */
package app.dashboard3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.home.HomeActivity
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import com.lannenia.mioxxo.ui.premia.RewardsActivity
import com.lannenia.mioxxo.utils.MessageCenterDestinations

import app.home.nav.PremiaTabsNavigator
import tracking.ScreenTrackable
import intents.IntentFactory

import javax.inject.Inject

import kotlinx.android.synthetic.main.premia_tabs_fragment.*

class PremiaTabsFragment : Fragment(), ScreenTrackable {
    @Inject
    lateinit var navigator: PremiaTabsNavigator

    // Read from the ID argument; newInstanceForCategory stores -1, and getInt would give 0 if the
    // key were missing.
    var mechanicId = -1
        private set
    private var stringId: String? = ""
    // Parsed from the FLOW argument; stays UNKNOWN until onActivityCreated runs.
    var flow: MessageCenterDestinations = MessageCenterDestinations.UNKNOWN
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.premia_tabs_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val appCompatActivity: AppCompatActivity = (activity as AppCompatActivity)
        // Requires HomeActivity as the host; any other activity makes this cast throw.
        val homeActivity = (requireActivity() as HomeActivity)

        homeActivity.hideBottomNavigation()

        //TOOLBAR SETTINGS
        with(premiaTabsToolbar) {
            navigationIcon = ContextCompat.getDrawable(appCompatActivity, R.drawable.icon_back_arrow)
            setNavigationOnClickListener {
                homeActivity.showBottomNavigation()
                activity?.onBackPressed()
            }
        }


        //TAB FLOW
        val target = arguments!!.getString(MECHANIC_TYPE)!!
        arguments?.let { bundle ->
            flow = MessageCenterDestinations.from(bundle.getString(FLOW, MessageCenterDestinations.UNKNOWN.value))
            mechanicId = bundle.getInt(ID)
            stringId = bundle.getString(STRINGID)
        }

        // Each branch selects its tab and calls the navigator directly, because the selection
        // listener is only added below and does not fire for these calls.
        when (flow) {
            MessageCenterDestinations.BPO_DETAIL -> {
                if (id >= 0) {
                    with(premiaTabLayout) {
                        selectTab(getTabAt(1))
                        // The initial earn tab gets an empty mechanic type, while later user taps
                        // on tab 1 pass the target read from the arguments.
                        navigator.showEarnTab("", flow.value, mechanicId)
                    }
                }
            }

            MessageCenterDestinations.PREMIA_BASE_MECHANIC -> {

                if (id >= 0) {
                    with(premiaTabLayout) {
                        selectTab(getTabAt(1))
                        navigator.showEarnTab("", flow.value, mechanicId)
                    }
                }

            }

            MessageCenterDestinations.PUNCHCARD_DETAIL -> {

                with(premiaTabLayout) {
                    selectTab(getTabAt(0))
                    navigator.showFirstTab()
                }
                // The punch card detail opens over the first tab, with the mechanic id passed as a
                // string.
                IntentFactory.launch(requireActivity(), ZallaVexActivity::class.java, "GO_TO_PUNCH_CARD_DETAIL" to true, "PUNCH_CARD_ID_PARAM" to mechanicId.toString())
            }

            MessageCenterDestinations.ZALLAVEX_TOTAL -> {

                with(premiaTabLayout) {
                    selectTab(getTabAt(0))
                    navigator.showFirstTab()
                }
                IntentFactory.launch(requireActivity(), ZallaVexActivity::class.java, "GO_TO_TOTAL_ZALLAVEX" to true)
            }

            MessageCenterDestinations.REWARD_DETAIL -> {

                with(premiaTabLayout) {
                    selectTab(getTabAt(0))
                    navigator.showFirstTab()
                    // Runs after showFirstTab, so the rewards content for this flow and id is the
                    // last thing the navigator shows.
                    navigator.showRewardsTab(flow.value, mechanicId)
                }
            }

            MessageCenterDestinations.REWARD_TOTAL -> {

                with(premiaTabLayout) {
                    selectTab(getTabAt(0))
                    navigator.showFirstTab()
                }
                startActivity(
                    IntentFactory.createIntent(
                        requireActivity(), RewardsActivity::class.java, "GO_TO_REWARDS_CATALOG" to true,
                        "TOTAL_REWARDS" to emptyList<String>().size
                    )
                )
            }

            MessageCenterDestinations.REWARD_CATEGORY -> {

                with(premiaTabLayout) {
                    selectTab(getTabAt(0))
                    navigator.showFirstTab()
                }
                // The category name comes from the STRINGID argument, which only
                // newInstanceForCategory fills; newInstance stores an empty string there.
                startActivity(
                    IntentFactory.createIntent(
                        requireActivity(), RewardsActivity::class.java, "GO_TO_REWARDS_CATEGORY" to true,
                        "CATEGORY_REWARDS" to stringId
                    )
                )
            }

            else -> {
                // Flows not listed above, UNKNOWN among them, leave the tab selection as it is and
                // show the first tab's content.
                navigator.showFirstTab()
            }
        }

        //TABS SELECTED
        with(premiaTabLayout) {
            // Reselecting or unselecting a tab does nothing, and a position other than 0 or 1 also
            // does nothing.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    when (tab?.position) {
                        0 -> {
                            navigator.showFirstTab()
                        }
                        1 -> {
                            navigator.showEarnTab(target, flow.value, mechanicId)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

            })
        }

    }

    companion object {

        const val ID = "ID"
        const val MECHANIC_TYPE = "MECHANIC_TYPE"
        const val FLOW = "FLOW"
        private const val STRINGID = "STRINGID"

        /**
         * Stores an empty STRINGID; a category name is passed only by newInstanceForCategory.
         */
        fun newInstance(mechanicType: String, flow: String, id: Int) = PremiaTabsFragment().apply {
            val bundle = Bundle()
            bundle.putString(MECHANIC_TYPE, mechanicType)
            bundle.putString(FLOW, flow)
            bundle.putInt(ID, id)
            bundle.putString(STRINGID, "")
            arguments = bundle
        }

        /**
         * Builds a screen with no mechanic, using an empty mechanic type and id -1, and holds the
         * category under STRINGID for the REWARD_CATEGORY branch.
         */
        fun newInstanceForCategory(flow: String, category: String) = PremiaTabsFragment().apply {
            val bundle = Bundle()
            bundle.putString(MECHANIC_TYPE, "")
            bundle.putString(FLOW, flow)
            bundle.putString(STRINGID, category)
            bundle.putInt(ID, -1)
            arguments = bundle
        }
    }
}
