/*
 * Shows the points amount of an already created gift and lets the user share its code. newInstance
 * stores the code and points in arguments, and onViewCreated reads them, fills the amount with a
 * singular or plural unit label, and wires the close icon and the send button. Closing and sending
 * both finish the activity with RESULT_OK. Sending first shares text built from buildShareUrl.
 */
package gifting2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R
import tracking.ScreenTrackable
import helpers.ShareUtils

class SendCreatedGiftFragment : Fragment(), ScreenTrackable {

    companion object {

        /**
         * Arguments keep the code and points across fragment recreation.
         */
        fun newInstance(
            redeemCode: String,
            giftedPoints: String
        ): SendCreatedGiftFragment {
            return SendCreatedGiftFragment().apply {
                val args = Bundle()
                args.putString(CODE_KEY, redeemCode)
                args.putString(POINTS_KEY, giftedPoints)
                arguments = args
            }
        }

        private const val CODE_KEY = "REDEEM_CODE"
        private const val POINTS_KEY = "GIFTED_POINTS"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.send_created_gift_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.sendGiftPointToolbar).apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_close_icon)
            setNavigationOnClickListener {
                onCloseClicked(it)
            }
        }

        // A missing key yields an empty string. Null comes back only when the fragment has no
        // arguments at all.
        val redeemCode = arguments?.getString(CODE_KEY, "")
        val giftedPoints = arguments?.getString(POINTS_KEY, "")

        requireView().findViewById<TextView>(ViewIds.tvSendGiftPoints).setOnClickListener {
            onSendClicked(redeemCode, it)
        }

        if (giftedPoints !=  null) {
            requireView().findViewById<TextView>(ViewIds.tvAmountSentGiftPoints).text = giftedPoints
            // Singular or plural points label
            if (giftedPoints.toInt() == 1) {
                requireView().findViewById<TextView>(ViewIds.tvPointsLeft).text = getString(R.string.sendPoints_pointsUnitSingular)
            } else {
                requireView().findViewById<TextView>(ViewIds.tvPointsLeft).text = getString(R.string.sendPoints_pointsUnitPlural)
            }
        }
    }

    /**
     * Builds the same query-string URL format as CreateGiftFragment.buildShareUrl.
     */
    fun buildShareUrl(redeemCode: String): String {
        return "https://gifts.example/?gift_code=$redeemCode"
    }

    /**
     * Closing also reports RESULT_OK to the calling activity.
     */
    private fun onCloseClicked(view: View){
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    private fun onSendClicked(redeemCode: String?, view: View) {
        val giftShareUrl = buildShareUrl(redeemCode.toString())
        val textToShare = getString(R.string.createGiftScreen_share_message, giftShareUrl, redeemCode.toString())
        // The activity finishes right after the share intent is launched.
        ShareUtils.shareText(this, textToShare)
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
