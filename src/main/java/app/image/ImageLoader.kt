package app.image

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The app's entry to Glide: a request manager tied to the lifecycle of what is passed, and the
 * one-line loads of a drawable into an image view.
 */
object ImageLoader {

    fun with(context: Context): RequestManager = Glide.with(context)

    fun with(activity: Activity): RequestManager = Glide.with(activity)

    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    fun with(view: View): RequestManager = Glide.with(view)

    /** A request manager for the screen that holds [view]. */
    fun from(view: View): RequestManager = Glide.with(view)

    fun loadImage(imageView: ImageView, @DrawableRes resId: Int) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    fun loadInto(imageView: ImageView, @DrawableRes resId: Int) = loadImage(imageView, resId)

    fun load(imageView: ImageView, @DrawableRes resId: Int) = loadImage(imageView, resId)
}
