/*
 * Lays out a vertical list of carousel sections from a mixed list of featured items. An item with
 * view type 1 becomes a horizontal coupon carousel, and any other type becomes a horizontal
 * product category carousel. setFeaturedProducts must run first: it stores the items and builds
 * one inner FeaturedProductsAdapter2 per item, in the same order, so each category row can attach
 * the inner adapter at its own position. Product clicks from an inner adapter reach
 * viewProductListener along with that section's index, and coupon rows build a fresh
 * CouponListAdapter on every bind.
 */
package adapters2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.payment.amount.CouponListAdapter
import app.resources.ViewIds

import com.eldevex.oxxo_core.coupons.model.Coupon
import com.eldevex.oxxo_core.delivery.products.model.CouponListParam
import com.eldevex.oxxo_core.delivery.products.model.FeatureProductsItem
import com.eldevex.oxxo_core.delivery.products.model.ParentCategory
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.eldevex.oxxo_core.delivery.products.model.ProductCategories
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.HorizontalNumberPicker
import com.lannenia.mioxxo.utils.gone

class FeaturedProductsAdapter(
    val activity: FragmentActivity,
    val isLoggedIn: Boolean,
    val drinkingAge: Boolean,
    private val viewProductListener: (Product, View, Int, Int) -> Unit,
    val listenerMoreProducts: (ProductCategories) -> Unit,
    val horizontalNumberPickerListener: HorizontalNumberPicker.HorizontalNumberPickerListener,
    val carboysListener: (Product) -> Unit,
    val isShoppingListEnabled: Boolean,
    val addToShoppingList: (Product) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mixed items; the viewType of each item decides both the row layout and the cast used when
     * binding it.
     */
    private var featuredProducts: List<FeatureProductsItem> = listOf()

    /**
     * Holds exactly one inner adapter per item, so index i here always belongs to row i; the list
     * is cleared and rebuilt on every setFeaturedProducts call.
     */
    private var sectionAdapters = ArrayList<FeaturedProductsAdapter2>()

    fun setFeaturedProducts(featuredProducts: List<FeatureProductsItem>) {
        this.featuredProducts = featuredProducts
        sectionAdapters.clear()
        // Example: for [coupons (type 1), category A, category B] this builds inner adapters at
        // indexes 0, 1 and 2; the coupon one stays empty but keeps the indexes aligned with the
        // rows.
        featuredProducts.forEachIndexed { index, coupon ->
            if(coupon.viewType == 1){
                sectionAdapters.add(
                    FeaturedProductsAdapter2(
                        activity, index, true,isLoggedIn,drinkingAge,{ p, v, n ->
                            viewProductListener(p, v, index, n)
                        },horizontalNumberPickerListener,isShoppingListEnabled,carboysListener,addToShoppingList)
                )
            }else {
                // Any type other than 1 is treated as a ParentCategory; an item of another class
                // would throw ClassCastException here.
                val category = coupon as ParentCategory
                val innerAdapter = FeaturedProductsAdapter2(
                    activity,
                    index,
                    true,
                    isLoggedIn,
                    drinkingAge,
                    { p, v, n ->
                        viewProductListener(p, v, index, n)
                    }, horizontalNumberPickerListener, isShoppingListEnabled, carboysListener, addToShoppingList
                )
                // A null product list leaves the inner adapter empty instead of failing.
                category.products?.let {
                    innerAdapter.addProducts(it)
                }
                sectionAdapters.add(innerAdapter)
            }
        }

        // A full refresh is used because every item and every inner adapter has just been
        // replaced.
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside the list, for example -1 or sectionAdapters.size,
     * instead of throwing.
     */
    fun getSectionAt(position: Int) : FeaturedProductsAdapter2? {
        return if(position in 0 until sectionAdapters.size){
            sectionAdapters[position]
        }else null
    }

    override fun getItemCount(): Int = featuredProducts.size

    /**
     * The raw viewType is returned; onCreateViewHolder maps 1 to the coupon layout and every other
     * value to the category layout.
     */
    override fun getItemViewType(position: Int): Int {
        return featuredProducts[position].viewType
    }

    /**
     * The holder's class decides the cast, which holds because the holder was created from the
     * same item's viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ParentCategoryViewHolder) {
            holder.bind(listenerMoreProducts, featuredProducts[position] as ParentCategory)
        }else if(holder is CouponsViewHolder){
            holder.bind(featuredProducts[position] as CouponListParam)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 1){
            CouponsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.featured_product_coupons_carousel_section, parent, false))
        }else {
            ParentCategoryViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.featured_product_carousel_section,
                    parent,
                    false
                )
            )
        }
    }

    inner class CouponsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only tycListener from the param is wired in; the first two callbacks given to
         * CouponListAdapter do nothing.
         */
        fun bind(coupons: CouponListParam) = with(itemView) {
            val couponListAdapter = CouponListAdapter({ code, _ -> }, {

            }, coupons.tycListener, true)

            findViewById<RecyclerView>(ViewIds.rv_coupons_list_2).layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(ViewIds.rv_coupons_list_2).adapter = couponListAdapter

            // Copies each incoming coupon field by field into a new Coupon for the list adapter.
            val couponsList = arrayListOf<Coupon>()
            coupons.coupons.forEach { cu->
                couponsList.add(
                    Coupon(cu.code, cu.expire_date, cu.id, cu.image, cu.start_date, cu.title, cu.type, cu.tyc, cu.app, cu.is_redeemable
                ))
            }

            findViewById<TextView>(ViewIds.txt_see_all_carousel_coupons_products_2).setOnClickListener {
                onSeeAllClick(coupons,it)
            }

            couponListAdapter.setCoupons(couponsList)

            // Hides the loading spinner once coupons are handed over, even when the list is empty.
            findViewById<ProgressBar>(ViewIds.carousel_coupons_progress_bar_2).gone()

        }

        private fun onSeeAllClick(coupons: CouponListParam, view: View) {
            coupons.seeAllCouponsListener.invoke()
        }
    }

    inner class ParentCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Builds a ProductCategories that carries only the id, name and order of the section; all
         * other fields are null.
         */
        private fun onSeeAllClick(category: ParentCategory, clickListener: (ProductCategories)-> Unit, view: View) {
            clickListener.invoke(ProductCategories(null, category.category_id, null, category.name, category.order, null, null, null))
        }

        fun bind(clickListener: (ProductCategories)-> Unit, category: ParentCategory) = with(itemView) {

            // toUpperCase uses the device's default locale.
            findViewById<TextView>(ViewIds.txt_title_carousel_products).text = category.name.toUpperCase()

            findViewById<TextView>(ViewIds.txt_see_all_carousel_products).setOnClickListener {
                onSeeAllClick(category,clickListener, it)
            }

            findViewById<RecyclerView>(ViewIds.rv_products_list).layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
            // adapterPosition picks the inner adapter built for this row in setFeaturedProducts,
            // so both lists must keep the same length and order.
            findViewById<RecyclerView>(ViewIds.rv_products_list).adapter = sectionAdapters.get(adapterPosition)
            findViewById<ProgressBar>(ViewIds.carousel_progress_bar).visibility = View.GONE

            // A section with an empty category_id hides the shadow and the see-all link, so it
            // offers no way to open a category.
            if(category.category_id != ""){
                findViewById<LinearLayout>(ViewIds.llShadowCarrousel).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.txt_see_all_carousel_products).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(ViewIds.llShadowCarrousel).visibility = View.GONE
                findViewById<TextView>(ViewIds.txt_see_all_carousel_products).visibility = View.GONE
            }
        }
    }

    companion object

}
