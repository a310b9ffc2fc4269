/*
 * Loads an image from a URL string into the receiving ImageView through Glide.
 */
package app.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 *  Glide-based extensions to load images inside an ImageView
 */

fun ImageView.loadImage(imageUrl: String) {
    Glide.with(this).load(imageUrl).into(this)
}

/**
 * A nullable URL is passed straight to Glide, and the given options are applied before the target
 * view is set.
 */
fun ImageView.loadImageWithOptions(imageUrl: String?, requestOptions: RequestOptions) {
    Glide.with(this).load(imageUrl).apply(requestOptions).into(this)
}
