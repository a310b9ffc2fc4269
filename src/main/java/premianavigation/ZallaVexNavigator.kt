package premianavigation

import androidx.fragment.app.Fragment
import app.punchcard.detail.PunchCardDetailFragment
import app.punchcard.detail.ZallaVexFragment
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.premia.ZallaVexActivity
import javax.inject.Inject

/**
 * ZallaVexActivity's navigator: puts a punch card's detail or the list of all punch cards in the
 * activity's container.
 */
class ZallaVexNavigator @Inject constructor(zallaVexActivity: ZallaVexActivity) {

    private val fragmentManager = zallaVexActivity.supportFragmentManager

    /** Either the card or its id may be null; PunchCardDetailFragment loads the card by id when it has no card. */
    fun openPunchCardDetail(zallaVex: ZallaVex?, punchCardId: String?) {
        show(PunchCardDetailFragment.newInstance(zallaVex, punchCardId), PUNCH_CARD_DETAIL)
    }

    fun showTotalZallaVex() {
        show(ZallaVexFragment(), TOTAL_ZALLAVEX)
    }

    private fun show(fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction()
            .replace(R.id.punchCardsContainer, fragment, tag)
            .commitAllowingStateLoss()
    }

    companion object {
        const val PUNCH_CARD_DETAIL = "PUNCH_CARD_DETAIL"
        const val TOTAL_ZALLAVEX = "TOTAL_ZALLAVEX"
    }
}
