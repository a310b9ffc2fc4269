/*
 * Binds promotion categories to RecyclerView rows. isGrid is fixed at construction and chooses
 * both the row layout and which image view receives the picture. setCategories swaps in a new list
 * and redraws every row. Each row reports a tap on itself to the listener with its bound category.
 * The entry with id 0 is drawn from a local icon instead of a remote image.
 */
package app.promotions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eldevex.oxxo_core.in_store.promotions.model.PromotionCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.setSafeOnClickListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

/**
 * Lists promotion categories either as a grid or as a carousel
 */

class CategoryAdapter (private val isGrid :  Boolean,
                       private val listener: (PromotionCategories) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list object passed to setCategories, not a copy.
     */
    private var categories = ArrayList<PromotionCategories>()

    fun setCategories(categories:  ArrayList<PromotionCategories>) {
        this.categories = categories
        // Rebinds every visible row, since no finer change events are sent.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder is built by onCreateViewHolder, which only creates CategoryViewHolder, so
        // the cast holds.
        val viewHolder = holder as CategoryViewHolder
        viewHolder.bind(listener, categories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Every row of one adapter uses the same layout, because isGrid never changes after
        // construction.
        val layout = if (isGrid) {
            R.layout.product_category_item
        } else {
            R.layout.featured_products_carousel_item_categories
        }

        val view = LayoutInflater
            .from(parent.context)
            .inflate(layout, parent, false)

        return CategoryViewHolder(view)
    }


    /**
     * Declared inner so bind can read the outer isGrid.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(clickListener: (PromotionCategories) -> Unit, category: PromotionCategories) {
            itemView.apply {
                // Id 0 is the "see all" entry
                if (category.id == 0) {

                    // Centre-cropped local icon, so no placeholder or error image is needed here.
                    Glide.with(itemView).load(R.drawable.ic_icon_see_all)
                        .apply(RequestOptions().centerCrop())
                        .into(itemView.findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
                    // Holders are recycled, so each carousel branch sets the button tint
                    // explicitly. This keeps a row that showed the see-all entry from carrying the
                    // outerspace tint into a normal category, which uses white.
                    itemView.findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
                        ContextCompat.getColorStateList(itemView.context, R.color.outerspace)
                } else {
                    // The same drawable serves as placeholder while loading and as the image when
                    // the load fails.
                    val options = RequestOptions()
                    options.error(R.drawable.icono_placeholder_featured_products)
                    options.placeholder(R.drawable.icono_placeholder_featured_products)

                    // Grid and carousel layouts hold the category picture in differently named
                    // image views.
                    if (isGrid) {
                        Glide.with(itemView)
                            .load(category.image_url)
                            .apply(options)
                            .into(itemView.findViewById<ImageView>(ViewIds.imageCategoriesCarousel_grid))
                    } else {
                        Glide.with(itemView)
                            .load(category.image_url)
                            .apply(options)
                            .into(itemView.findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
                        itemView.findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
                            ContextCompat.getColorStateList(itemView.context, R.color.white)
                    }
                }

                // Set for every entry, the see-all one included.
                itemView.findViewById<TextView>(ViewIds.textCategorieNameCarousel).text = category.name

                // The whole row is clickable. Setting the listener on each bind replaces the one
                // from the row's previous category.
                setSafeOnClickListener {
                    clickListener(category)
                }
            }
        }
    }
}
