package app.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import extensions.loadImage

/**
 * The one-line load of a drawable into an image view (the [loadImage] extension); the callers
 * reach Glide itself for the rest.
 */
object ImageLoader {

    fun loadImage(imageView: ImageView, @DrawableRes resId: Int) = imageView.loadImage(resId)
}
