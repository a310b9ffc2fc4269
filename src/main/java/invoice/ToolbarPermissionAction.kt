package invoice

import android.view.View
import df.a_2
import java.lang.ref.WeakReference

class ToolbarPermissionAction(target: TopUpReceiptFragment, private val toolBarview: View, private val viewSettings: View, private val rootView: View): a_2 {

    /**
     * Held weakly so a pending permission request never keeps the fragment alive.
     */
    private val target = WeakReference(target)


    override fun a() {
        target.get()?.shareReceipt(toolBarview, viewSettings, rootView) ?: return
    }
}
