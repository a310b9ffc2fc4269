/*
 * Shows one full-width banner per row. bindView treats every item as a BannerDashboard, loads its
 * image with Glide, then resizes the row's root layout from the screen width so each banner keeps
 * a 3:2 shape. createView inflates the single row layout.
 */
package app.adapters3

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.extensions.windowManager
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.dashboard.model.BannerDashboard
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

class BannerAdapter3(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        val bannerDashboard = item as BannerDashboard
        val bannerImage: ImageView = viewHolder.getView(R.id.imgVwHomeBanner)

        Glide.with(context).load(bannerDashboard.image).into(bannerImage)

        val displayMetrics = DisplayMetrics()
        // Android R and later read real metrics from the context's display; older versions go
        // through the window manager's default display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            context.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val width = displayMetrics.widthPixels

        // Height is two thirds of the width using integer division, e.g. 1080 px gives 360 × 2 =
        // 720, and 1000 px gives 333 × 2 = 666.
        val layoutParams = ViewGroup.LayoutParams(width, (width / 3) * 2)

        val banner: ConstraintLayout = viewHolder.getView(R.id.mainLayoutHomeBannerItem)
        banner.layoutParams = layoutParams
    }

    override fun createView(context: Context, parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.home_banner_item, parent, false)
    }

}
