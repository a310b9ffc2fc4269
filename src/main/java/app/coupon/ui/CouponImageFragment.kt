/*
 * Shows a pinch-zoomable coupon image loaded from a URL argument with Glide, plus optional footer
 * text, and reports zoom changes to a listener. newInstance packs the URL and footer into the
 * arguments, and onViewCreated reads them back. It then hooks the photo view's matrix changes and
 * starts the load. The Glide listener swaps between the image and a not-available layout depending
 * on whether loading succeeded. The matrix callback compares the drawn rectangle with the view
 * size to decide whether the image is zoomed or panned.
 */
package app.coupon.ui

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.github.chrisbanes.photoview.PhotoView
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.invisible
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class CouponImageFragment : Fragment() {

    /**
     * Receives true while the image is zoomed or panned away from its fitted position, false when
     * it fits the view again.
     */
    interface ZoomListener {
        fun onZoomChanged(isZoomed: Boolean)
    }

    /**
     * While null, matrix changes are computed but nothing is reported.
     */
    private var zoomListener: ZoomListener? = null

    fun setZoomListener(zoomListener: ZoomListener?) {
        this.zoomListener = zoomListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_see_and_share_coupon, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones written in newInstance.
        val imageUrl = this.arguments?.getString("image_url")
        val footerText = this.arguments?.getString("image_footer")
        // The callback fires on every matrix change, so the listener may be told the same state
        // repeatedly.
        requireView().findViewById<PhotoView>(ViewIds.coupon_image).setOnMatrixChangeListener {
            onMatrixChanged(this, it)
        }
        // With no URL, no load starts and both the image and not-available views keep their
        // inflated visibility.
        imageUrl?.let {
            Glide.with(context!!)
                .load(it)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The view is looked up again here because the callback can arrive after
                        // the view is destroyed, in which case the safe calls do nothing.
                        this@CouponImageFragment.view?.findViewById<FrameLayout>(ViewIds.ly_copuon_not_available)
                            ?.invisible()
                        this@CouponImageFragment.view?.findViewById<AppCompatImageView>(ViewIds.iv_not_available)
                            ?.invisible()
                        this@CouponImageFragment.view?.findViewById<PhotoView>(ViewIds.coupon_image)
                            ?.visible()
                        // Returning false lets Glide go on and set the drawable into the PhotoView
                        // target.
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        this@CouponImageFragment.view?.findViewById<FrameLayout>(ViewIds.ly_copuon_not_available)
                            ?.visible()
                        this@CouponImageFragment.view?.findViewById<AppCompatImageView>(ViewIds.iv_not_available)
                            ?.visible()
                        this@CouponImageFragment.view?.findViewById<PhotoView>(ViewIds.coupon_image)
                            ?.invisible()
                        // Returning true marks the failure as handled, so Glide does not apply any
                        // error drawable to the target.
                        return true
                    }
                })
                .into(requireView().findViewById(ViewIds.coupon_image))
        }
        // Without footer text, the footer keeps its layout default.
        footerText?.let {
            requireView().findViewById<TextView>(ViewIds.coupon_footer).text = footerText

        }
    }

    companion object {
        /**
         * footer may be null, and onViewCreated then leaves the footer view untouched.
         */
        fun newInstance(imageUrl: String, footer: String?): Fragment {
            val fragment =
                CouponImageFragment()
            val args = Bundle()
            args.putString("image_url", imageUrl)
            args.putString("image_footer", footer)
            fragment.arguments = args
            return fragment
        }

        /**
         * Companion-level helper, so it reaches the fragment's listener and view only through the
         * passed fragment.
         */
        private fun onMatrixChanged(fragment: CouponImageFragment, rect: RectF) {
            // We can check the Rect of the drawable and see if the image is zoomed or not
            fragment.zoomListener?.run {
                var isZoomOrPanning = true
                // Example: a 1080x1440 view showing rect (0,0,1080,1440) counts as not zoomed,
                // while rect (-200,-150,1280,1590) counts as zoomed. If the view is gone,
                // comparing with null is false, so it reports zoomed.
                if (rect.top == 0F && rect.left == 0F && rect.right == fragment.view
                        ?.findViewById<PhotoView>(ViewIds.coupon_image)?.width
                        ?.toFloat() && rect.bottom == fragment.view
                        ?.findViewById<PhotoView>(ViewIds.coupon_image)?.height
                        ?.toFloat()
                ) {
                    isZoomOrPanning=false
                }
                onZoomChanged(isZoomOrPanning)
            }
        }
    }

}
