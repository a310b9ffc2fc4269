/*
 * Shows product categories either as grid tiles or as carousel items, with asGrid fixing the
 * choice for every row. setCategories swaps in a new list and redraws every row, and each tap
 * hands the tapped category to onCategoryClick. The ids "0" and "fav" are drawn with fixed icons
 * and tints, while all other categories load their image from category.image.
 */
package adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.setSafeOnClickListener

import app.resources.ViewIds

import com.bumptech.glide.request.RequestOptions

import com.bumptech.glide.Glide

class ProductCategoryAdapter(
    private val asGrid: Boolean, val onCategoryClick: (ProductCategories) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var categories: ArrayList<ProductCategories> = arrayListOf()

    /**
     * Keeps the caller's list reference as is, without copying it.
     */
    fun setCategories(categories: ArrayList<ProductCategories>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = categories.size

    /**
     * The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CategoryViewHolder).bind(onCategoryClick, categories[position])
    }

    /**
     * asGrid picks the layout, so bind must only touch the image view ids that layout contains.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (asGrid) R.layout.product_category_item else R.layout.featured_products_carousel_item_categories, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(clickListener: (ProductCategories) -> Unit, category: ProductCategories) = with(itemView) {

            // The "0" and "fav" entries use the carousel image views and the button tint whatever
            // asGrid is: "0" gets a see-all icon on an outerspace tint, "fav" a heart on white.
            if(category.id == "0"){
                Glide.with(this).load(R.drawable.ic_icon_see_all).apply(RequestOptions().centerCrop())
                    .into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))

                findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList = ContextCompat.getColorStateList(context, R.color.outerspace)

            }else if(category.id == "fav"){
                Glide.with(this).load(R.drawable.ic_heart_icon).apply(RequestOptions().centerCrop())
                    .into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))

                findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList = ContextCompat.getColorStateList(context, R.color.white)

            }else {
                // The same placeholder image is shown while loading and when loading fails.
                val requestOptions = RequestOptions()
                requestOptions.error(R.drawable.icono_placeholder_featured_products)
                requestOptions.placeholder(R.drawable.icono_placeholder_featured_products)

                // The grid layout only loads into its own image view; the carousel also resets the
                // button tint to white, which a recycled row may need.
                if(asGrid){
                    Glide.with(this).load(category.image).apply(requestOptions)
                        .into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_grid))

                }else {
                    Glide.with(this).load(category.image).apply(requestOptions)
                        .into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))

                    findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList = ContextCompat.getColorStateList(context, R.color.white)

                }
            }

            findViewById<TextView>(ViewIds.textCategorieNameCarousel).text = category.name
            // The whole row is the click target, wired through setSafeOnClickListener.
            setSafeOnClickListener {
                clickListener(category)
            }
        }
    }
}
