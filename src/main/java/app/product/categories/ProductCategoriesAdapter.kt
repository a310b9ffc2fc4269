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
import i1.e
import l0.c_2
import z0.s_2

class ProductCategoriesAdapter(
	private val asGrid: Boolean,
	private val listener: (ProductCategories) -> Unit
) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
	private var categories: ArrayList<ProductCategories> = arrayListOf()

	fun setCategories(categories: ArrayList<ProductCategories>) {
		this.categories = categories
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

				if(category.id == "0")
				{
					c_2.u(itemView).p(R.drawable.ic_icon_see_all)
						.b(e().l())
						.l(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.outerspace)
				}
				else if(category.id == "fav")
				{
					c_2.u(itemView).p(R.drawable.ic_heart_icon)
						.b(e().l())
						.l(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.white)
				}
				else {
					val options = e().n0(s_2(90))
						.o(R.drawable.icono_placeholder_featured_products)
						.a0(R.drawable.icono_placeholder_featured_products)
					c_2.u(itemView).r(category.image.toString()).b(options!!)
						.l(findViewById<ImageView>(ViewIds.imageCategoriesCarousel_top))
					findViewById<FloatingActionButton>(ViewIds.imageCategoriesCarousel).backgroundTintList =
						ContextCompat.getColorStateList(this.context, R.color.white)
				}


				findViewById<TextView>(ViewIds.textCategorieNameCarousel).text = category.name
				itemView.setSafeOnClickListener { clickListener(category) }
			}
		}
	}
}
