/*
 * Shows a carrier's help phone and schedule from five strings that newInstance puts in the
 * arguments bundle, where they survive recreation. onViewCreated reads them back, fills the
 * schedule text and turns the phone into a dial button. The companion's keys are the only link
 * between writer and reader, so a renamed key leaves its value empty.
 */
package app.parcel2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lannenia.mioxxo.R

/**
 * Help for a shipment: the carrier's support phone and its service hours; the button dials the
 * phone.
 */
class ParcelHelpBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_parcel_help_bottom_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the sheet was created without arguments, as a bare
        // constructor call would leave it.
        val args = requireArguments()
        val phoneNumber = args.getString(HELP_PHONE_NUMBER).orEmpty()
        // The four values fill the schedule string in the order start date, end date, start time,
        // end time; a missing one becomes an empty string.
        view.findViewById<TextView>(R.id.parcelHelpSchedule).text = getString(
            R.string.parcelHelp_schedule,
            args.getString(START_DATE).orEmpty(),
            args.getString(END_DATE).orEmpty(),
            args.getString(START_TIME).orEmpty(),
            args.getString(END_TIME).orEmpty()
        )
        view.findViewById<Button>(R.id.parcelHelpCallButton).apply {
            text = phoneNumber
            setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission; an empty number gives just "tel:".
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
                // The sheet closes once the dialer has been started.
                dismiss()
            }
        }
    }

    companion object {
        private const val HELP_PHONE_NUMBER = "HELP_PHONE_NUMBER"
        private const val START_DATE = "START_DATE"
        private const val END_DATE = "END_DATE"
        private const val START_TIME = "START_TIME"
        private const val END_TIME = "END_TIME"

        fun newInstance(helpPhoneNumber: String, startDate: String, endDate: String, startTime: String, endTime: String) =
            ParcelHelpBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(HELP_PHONE_NUMBER, helpPhoneNumber)
                    putString(START_DATE, startDate)
                    putString(END_DATE, endDate)
                    putString(START_TIME, startTime)
                    putString(END_TIME, endTime)
                }
            }
    }
}
