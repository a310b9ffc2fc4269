/*
 * Screen that shows one image from the "image" intent extra in a zoomable PhotoView loaded by
 * Glide. onCreate sets the layout, wires the close icon and container taps to finish, then starts
 * loading. A missing extra becomes an empty URL, and no request is made.
 */
package com.lannenia.mioxxo.utils

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import com.github.chrisbanes.photoview.PhotoView
import com.lannenia.mioxxo.R
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

/**
 * It is used to show and zoom an image.
 * [initViews] - initialize UI views on this screen.
 * [loadImage] - it is used to load the image in the imageView.
 */
class MiOxxoImageGalleryActivity : AppCompatActivity() {

    private fun initViews() {
        findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { finish() }
        findViewById<ConstraintLayout>(ViewIds.clGalleryContainer).setOnClickListener { finish() }
    }

    private fun loadImage(url: String) {
        // Empty URL skips Glide entirely, leaving the view blank.
        if (url.isNotEmpty()) {
            Glide.with(this)
                .load(url)
                .listener(object : RequestListener<Drawable> {

                    // Returning true marks the failure as handled, so Glide applies no error
                    // drawable to the view.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = true

                    // Returning false lets Glide put the loaded drawable into the PhotoView.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
                })
                .into(findViewById<PhotoView>(ViewIds.ivProductImage))
        }
    }

    /**
     * - Gets data from intent
     * - Init views
     * - Load image
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mioxxo_gallery)
        // Takes effect when the activity is shown with a dialog theme.
        setFinishOnTouchOutside(true)

        val url = intent.getStringExtra("image").orEmpty()
        // Runs after setContentView, since findViewById needs the inflated layout.
        initViews()
        loadImage(url)
    }
}
