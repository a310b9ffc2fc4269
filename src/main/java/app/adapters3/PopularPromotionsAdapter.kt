/*
 * Binds promotion tiles for a generic list adapter. Each non-null item is cast to Promotion, and
 * its image_url is loaded with Glide into the tile's image view. A tap on that image is forwarded
 * to the view holder's onClick.
 */
package app.adapters3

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

class PopularPromotionsAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {

    /**
     * A null item returns early and leaves the recycled view as it was. A non-null item that is
     * not a Promotion makes the cast throw. The image request is started only when the holder's
     * root view is non-null, and Glide is tied to that view.
     */
    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        if (item == null)
            return;
        item as Promotion
        viewHolder.getView()?.let {
            Glide.with(it)
                .load(item.image_url)
                .apply(RequestOptions().placeholder(R.drawable.ic_rectangle))
                .into(viewHolder.getView(R.id.imagePopularPromotionsItem) as ImageView)

        };
        (viewHolder.getView(R.id.imagePopularPromotionsItem) as ImageView).setOnClickListener{
            viewHolder.onClick(it);
        }
    }

    /**
     * Passing false for attachToRoot gives the item layout params from the parent without adding
     * it to the parent.
     */
    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater
                    .from(context)
        .inflate(R.layout.dashboard_promotions_for_you_item, viewGroup, false)
    }
}
