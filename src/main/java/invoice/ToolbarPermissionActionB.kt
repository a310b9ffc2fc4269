package invoice

import android.view.View
import df.a_2
import java.lang.ref.WeakReference

class ToolbarPermissionActionB(target: UtilityReceiptFragment, private val toolBarview: View, private val viewSettings: View, private val rootView: View): a_2 {

    /**
     * Held weakly; if the fragment is gone by the result, nothing runs.
     */
    private val target = WeakReference(target)


    override fun a() {
        target.get()?.captureReceiptScreenshot(toolBarview, viewSettings, rootView) ?: return
    }
}
