package extensions

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import helpers.ShareUtils
import intents.IntentFactory

/**
 * An intent for [clazz] with the given extras (see IntentFactory.createIntent).
 */
fun createIntent(ctx: Context, clazz: Class<out Any>, params: Array<out Pair<String, Any?>>): Intent =
    IntentFactory.createIntent(ctx, clazz, params)

/**
 * Opens the share sheet with [text].
 */
fun Fragment.shareText(text: String?) = ShareUtils.shareText(this, text)

/**
 * Shares a link: the share sheet gets [message], or the link itself when there is no message.
 */
fun Fragment.shareUrlNFM(url: String?, message: String? = null) = ShareUtils.shareLink(requireContext(), message ?: url)

/**
 * Shows a drawable resource in the image view through Glide.
 */
fun ImageView.loadImage(@DrawableRes drawableRes: Int) {
    Glide.with(this).load(drawableRes).into(this)
}
