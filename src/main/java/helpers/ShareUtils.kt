package helpers

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Opens the system share sheet with a plain-text message (a coupon, promotion or gift link and its
 * text).
 */
object ShareUtils {

    fun share(context: Context, text: String?) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        val chooser = Intent.createChooser(send, null)
        if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    fun shareText(context: Context, text: String?) = share(context, text)

    fun shareText(fragment: Fragment, text: String?) = share(fragment.requireContext(), text)

    fun shareLink(context: Context, link: String?) = share(context, link)
}
