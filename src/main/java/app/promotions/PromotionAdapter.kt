/*
 * Shows each popular promotion as an image row in a GenericRecyclerViewAdapter, which calls
 * createView to inflate a row and bindView to fill it. Items are typed Any and cast to Promotion,
 * so the list must hold only Promotion objects. Null items are left unbound.
 */
package app.promotions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.eldevex.oxxo_core.in_store.Promotion
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

/**
 * [PromotionAdapter]
 *
 * Shows the image of each popular promotion
 *
 */
class PromotionAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {

    override fun bindView(item: Any?, position: Int, viewHolder: GenericRecyclerViewAdapter<Any>.ViewHolder) {
        if (item != null) {
            // A non-Promotion item throws ClassCastException here.
            val promotion = item as Promotion
            // When the holder has no view, nothing is loaded; otherwise ic_rectangle shows until
            // the image at image_url arrives.
            viewHolder.getView()?.let { view ->

                Glide.with(view)
                    .load(promotion.image_url)
                    .apply(RequestOptions().placeholder(R.drawable.ic_rectangle))
                    .into(viewHolder.getView<ImageView>(R.id.imagePopularPromotionsItem))
            }
        }
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater
            .from(context)
            .inflate(R.layout.popular_promotion_item_object, viewGroup, false)
    }
}
