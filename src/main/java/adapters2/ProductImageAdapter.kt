/*
 * Shows a product's image URLs as a carousel, asking for each image at a fixed width and dimming
 * every image when the product is out of stock. A tap reports the view, the position and the URL
 * to the listener.
 */
package adapters2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.convertDpToInt

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide

class ProductImageAdapter(
    val ctx: Context,
    val isInStock: Boolean,
    val listener: GenericRecyclerViewAdapter.OnViewHolderClickListener<String>
) : GenericRecyclerViewAdapter<String>(ctx, listener) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.product_detail_carousel_item, viewGroup, false)
    }

    override fun bindView(item: String?, position: Int, viewHolder: GenericRecyclerViewAdapter<String>.ViewHolder) {
        // The URL is read from list by position, not from the item parameter.
        val url: String = list[position]
        val imageView = viewHolder.getView(R.id.ivProductImage) as ImageView

        val requestOptions = RequestOptions.placeholderOf(R.drawable.icono_placeholder_featured_products)

        // The query is appended directly, so the stored URL must not already contain a '?'; the
        // width is 120 dp converted through convertDpToInt.
        val urlImages = "?w=${context.resources.convertDpToInt(120)}&fit=clip"

        Glide.with(context).load("${url}${urlImages}").apply(requestOptions).into(imageView)

        // Out of stock shows every image at half opacity.
        imageView.alpha = if(isInStock) 1F else 0.5F

        imageView.setOnClickListener { listener.onClick(it, position, url) }
    }
}
