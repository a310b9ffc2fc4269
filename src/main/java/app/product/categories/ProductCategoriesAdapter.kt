/*
 * Shows product categories in a RecyclerView, as grid cells or as carousel items depending on the
 * asGrid flag given at construction. The caller passes a whole list through setCategories, which
 * swaps the list and redraws every row. Each bind loads the row icon with Glide, tints the round
 * button, sets the name and sends clicks to the listener with the bound category.
 */
package app.product.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.setSafeOnClickListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ProductCategoriesAdapter(
	private val asGrid: Boolean,
	private val listener: (ProductCategories) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	/**
	 * Starts empty, so getItemCount is 0 until setCategories is called; the caller's list object
	 * is kept as is, so changes made to it later appear only after another notify call.
	 */
	private var categories: ArrayList<ProductCategories> = arrayListOf()

	fun setCategories(categories: ArrayList<ProductCategories>) {
		this.categories = categories
		// Rebinds every row with no per-item animation, which suits replacing the whole list at
		// once.
		notifyDataSetChanged()
	}

	override fun getItemCount() = categories.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as CategoryViewHolder).bindCategory(listener, categories[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return CategoryViewHolder(
			LayoutInflater.from(parent.context).inflate(
				if (asGrid)R.layout.product_category_item else R.layout.featured_products_carousel_item_categories,
				parent,
				false
			)
		)
	}

	inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		fun bindCategory(clickListener: (ProductCategories) -> Unit, category: ProductCategories) {

			with(itemView) {

				// Two ids are special: "0" shows the local see-all icon on an outerspace-tinted
				// button and "fav" shows the heart icon on a white one; any other id, for example
				// "12", loads category.image over a white button.
				if(category.id == "0")
				{
					Glide.with(itemView).load(R.drawable.ic_icon_see_all)
						.apply(RequestOptions().centerCrop())
						.into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.outerspace)
				}
				else if(category.id == "fav")
				{
					Glide.with(itemView).load(R.drawable.ic_heart_icon)
						.apply(RequestOptions().centerCrop())
						.into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.white)
				}
				else {
					// RoundedCorners(90) rounds the bitmap with a 90-pixel radius, and the same
					// drawable is shown while loading and if the load fails.
					val options = RequestOptions().transform(RoundedCorners(90))
						.error(R.drawable.icono_placeholder_featured_products)
						.placeholder(R.drawable.icono_placeholder_featured_products)
					// Glide tied to itemView cancels the earlier request on that ImageView when a
					// recycled holder is rebound, so an old image does not land on a new row.
					Glide.with(itemView).load(category.image.toString()).apply(options!!)
						.into(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.white)
				}


				// Name and click callback are set on every bind, so a recycled holder never keeps
				// the previous category's text or listener.
				findViewById<TextView>(ViewIds.textCategorieNameCarousel).text = category.name
				itemView.setSafeOnClickListener { clickListener(category) }
			}
		}
	}
}
