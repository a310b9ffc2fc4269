/*
 * Binds TAE banner items into rows that load the banner image with Glide and size the row
 * container from the device's real screen width. The generic base adapter holds items as Any, and
 * bindView casts each one to TAEBanner, so only TAEBanner items may be given to it. createView
 * inflates row_banner_tae for each holder, and bindView then fills that row and sets its size on
 * every bind.
 */
package app.payment.amount

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.eldevex.oxxo_core.payments.model.TAEBanner
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.bumptech.glide.Glide

class BannerAdapter(context: Context) :
    GenericRecyclerViewAdapter<Any>(context, null) {

    /**
     * Context.display needs API 30, so older versions read the default display instead.
     */
    override fun bindView(
        item: Any?,
        position: Int,
        viewHolder: ViewHolder
    ) {
        // The cast is unchecked, so a null item or an item of any other type throws here.
        val payStoreBanner = item as TAEBanner

        val imagen = viewHolder.getView(R.id.ivItemBanner) as ImageView
        Glide.with(context).load(payStoreBanner.image).into(imagen)

        // getRealMetrics reports the full display size, including areas taken by system bars, not
        // only the app window.
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // When context.display is null, the metrics are left at their defaults, so the width
            // read below is zero.
            context.display?.getRealMetrics(displayMetrics)

        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.getRealMetrics(displayMetrics)
        }
        // For example, a 1080-pixel-wide screen gives a 1080 by 720 row. Because the division is
        // done first, a 1081-pixel width still gives a height of 720.
        val realScreenWidth = displayMetrics.widthPixels

        // Banner height is two thirds of the screen width
        (viewHolder.getView(R.id.contraintBanner) as ConstraintLayout).layoutParams =
            ViewGroup.LayoutParams(realScreenWidth, (realScreenWidth / 3) * 2)
    }

    override fun createView(
        context: Context, viewGroup: ViewGroup, viewType: Int
    ): View {
        return LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.row_banner_tae, viewGroup, false)
    }
}
