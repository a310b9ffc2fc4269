package app.location

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.lannenia.mioxxo.R
import tracking.ScreenTrackable

/**
 * Tells the user the screen needs their location ("GET_LOCATION_NOTICE"). The host hears about it
 * through Callback (shown / dismissed) and, when it implements LocationNoticeListener, gets the
 * user's choice: allow the location or pick it on the map.
 */
class LocationNoticeDialog : DialogFragment(), ScreenTrackable {

    interface Callback {
        fun onSelectionShown()
        fun onNoticeDismissed()
    }

    interface LocationNoticeListener {
        fun onLocationBack()
        fun onMapReady()
    }

    private var callback: Callback? = null
    private var listener: LocationNoticeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both are optional: HomeActivity shows the notice without listening to it.
        callback = context as? Callback
        listener = context as? LocationNoticeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        isCancelable = false
        return inflater.inflate(R.layout.location_notice_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btnLocationNoticeAllow).setOnClickListener {
            listener?.onLocationBack()
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.btnLocationNoticeMap).setOnClickListener {
            listener?.onMapReady()
            dismissAllowingStateLoss()
        }
        callback?.onSelectionShown()
    }

    override fun onResume() {
        // Full width, anchored to the bottom, like the other location dialogs
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onNoticeDismissed()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
        listener = null
    }
}
