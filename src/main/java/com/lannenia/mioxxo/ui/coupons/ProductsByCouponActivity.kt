/*
 * Shows a coupon's name, description, legal text, image and product grid. onCreate reads the
 * coupon id, wires the views, starts observing the view model's productsByCouponState, and then
 * asks for the first load. Each state the view model publishes sets the progress bar and either
 * fills the screen once through showCoupon or shows an error text; tapping that text loads again.
 * The adapter holds the product list that showCoupon hands it and draws each product with or
 * without its offer price.
 */
package com.lannenia.mioxxo.ui.coupons

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupons.CouponsViewModel
import app.resources.SharedPrefsHelper
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.coupons.model.ProductsByCouponResponse
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import com.lannenia.mioxxo.utils.applyDecimalFormat
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import errors.ApiError
import javax.inject.Inject

/**
 * The products a coupon (or a coupon banner) applies to. Started with BANNER_ID, the coupon's deep
 * id, from CTAs, checkout and the delivery home; came_from_push_notification is carried along.
 * The list comes from CouponsViewModel.applyCoupon for the coverage area in OXXO_COVERAGE_ID.
 */
class ProductsByCouponActivity : AppCompatActivity(), HasAndroidInjector {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * Assigned in onCreate before the first load reads OXXO_COVERAGE_ID from it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * Stays "" when the intent carries no BANNER_ID; that empty id is still sent to applyCoupon.
     */
    private var bannerId: String = ""
    private val productsAdapter = CouponProductsAdapter()

    private val viewModel: CouponsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CouponsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products_by_coupon)
        prefs = SharedPrefsHelper.getSharedPreferences(this)
        // Read once here, so each retry from the error text requests the same coupon.
        bannerId = intent.getStringExtra("BANNER_ID") ?: ""

        findViewById<Toolbar>(R.id.productsByCouponToolbar).setNavigationOnClickListener { CloseActivityAction(this).invoke() }
        findViewById<RecyclerView>(R.id.productsByCouponList).apply {
            layoutManager = GridLayoutManager(this@ProductsByCouponActivity, 2)
            adapter = productsAdapter
        }
        // Tapping the error text is the retry: it hides the text and repeats the same request.
        findViewById<TextView>(R.id.productsByCouponError).setOnClickListener { loadProducts() }

        viewModel.productsByCouponState.observe(this, Observer { handleProductsState(it) })
        loadProducts()
    }

    private fun loadProducts() {
        findViewById<TextView>(R.id.productsByCouponError).visibility = View.GONE
        // A missing coverage id is sent as "".
        viewModel.applyCoupon(bannerId, prefs.getString("OXXO_COVERAGE_ID", null) ?: "")
    }

    private fun handleProductsState(state: UiModel<ApiError, ProductsByCouponResponse>?) {
        state ?: return
        findViewById<ProgressBar>(R.id.productsByCouponProgress).visibility =
            if (state.showProgress) View.VISIBLE else View.GONE
        // Each event is consumed when handled, so a success or error already shown is not shown
        // again when the same state is delivered anew.
        state.showSuccess?.takeIf { !it.consumed }?.consume()?.let { showCoupon(it) }
        (state.showClientError ?: state.showServerError)?.takeIf { !it.consumed }?.consume()?.let { error ->
            findViewById<TextView>(R.id.productsByCouponError).apply {
                // A client error always shows the generic connection message; a server error shows
                // its own message, or that generic text when it has none.
                text = if (state.showClientError != null) getString(R.string.internetconection_error_toast)
                       else error.message ?: getString(R.string.internetconection_error_toast)
                visibility = View.VISIBLE
            }
        }
    }

    private fun showCoupon(response: ProductsByCouponResponse) {
        val data = response.data
        findViewById<Toolbar>(R.id.productsByCouponToolbar).title = data.name
        findViewById<TextView>(R.id.productsByCouponName).text = data.name
        findViewById<TextView>(R.id.productsByCouponDescription).text = data.description
        findViewById<TextView>(R.id.productsByCouponLegal).text = data.legal
        // The show-room image takes precedence; the plain image is used only when image_show_room
        // is empty.
        Glide.with(this).load(data.image_show_room.ifEmpty { data.image })
            .into(findViewById<ImageView>(R.id.productsByCouponImage))
        productsAdapter.setProducts(data.products)
    }

    /** Two-column rows of the coupon's products: image, name, price and offer price. */
    class CouponProductsAdapter : RecyclerView.Adapter<CouponProductsAdapter.ProductViewHolder>() {

        private var products: List<Product> = listOf()

        fun setProducts(products: List<Product>) {
            // Replaces the whole list and redraws every row; no per-item diff is computed.
            this.products = products
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = products.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
            ProductViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.brandroom_product_item, parent, false))

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) = holder.bind(products[position])

        class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(product: Product) {
                itemView.findViewById<TextView>(R.id.brandroom_product_name_text_view).text = product.name
                // An offer counts only when 1 <= priceOffer < price. For example, price 25 and
                // offer 20 shows the original 25 next to 20, while an offer of 0 or 25 shows only
                // 25.
                val hasOffer = product.priceOffer in 1 until product.price
                itemView.findViewById<TextView>(R.id.brandroom_original_price_text_view).apply {
                    // The original price is formatted with stroked set and is visible only when
                    // there is an offer.
                    applyDecimalFormat(product.price, stroked = true)
                    visibility = if (hasOffer) View.VISIBLE else View.GONE
                }
                itemView.findViewById<TextView>(R.id.brandroom_price_text_view)
                    .applyDecimalFormat(if (hasOffer) product.priceOffer else product.price)
                Glide.with(itemView).load(product.image).into(itemView.findViewById<ImageView>(R.id.brandroom_product_image_head))
            }
        }
    }
}
