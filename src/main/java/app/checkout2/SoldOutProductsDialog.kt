/*
 * Shows a dialog listing sold-out products. When the user taps delete, it hands that list to
 * ProductsViewModel.saveProducts and closes. Callers build it through newInstance, which stores
 * the list in the fragment arguments, and onViewCreated reads it back from there. onViewCreated
 * loads the list before setupViews and bindDeleteButton run. onResume stretches the window to the
 * display width and pins it to the bottom. The injected factory and ConfigCat manager must be set
 * before the view is created, and the adapter's mode comes from the "mix_match" flag.
 */
package app.checkout2

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.ProductCheckoutAdapter
import app.resources.ViewIds
import tracking.ScreenTrackable
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ConfigCatManager
import favorites.ProductsViewModel
import javax.inject.Inject

class SoldOutProductsDialog : DialogFragment(), ScreenTrackable {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var configCatManager: ConfigCatManager

    companion object {
        fun newInstance(listSoldOutProducts: ArrayList<Product>): SoldOutProductsDialog {
            return SoldOutProductsDialog().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onViewCreated, and ArrayList is used
                    // because it is Serializable.
                    putSerializable("soldOutProducts", listSoldOutProducts)
                }
            }
        }
    }

    /**
     * The view model is created lazily on first use in deleteProducts, so it is never built unless
     * delete is tapped.
     */
    private val viewModel: ProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[ProductsViewModel::class.java]
    }


    private lateinit var productListAdapter: ProductCheckoutAdapter
    private var soldOutProducts: ArrayList<Product> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_sold_out_product, container, false)
    }

    override fun onResume() {
        val window = dialog?.window
        val size = Point()

        val display = window?.windowManager?.defaultDisplay
        display?.getSize(size)

        // Taking the full display width makes the dialog span the screen, while WRAP_CONTENT keeps
        // its height to the list.
        val width = size.x
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This relies on the argument set by newInstance under the same key, and a missing
        // argument fails this cast.
        this.soldOutProducts = arguments?.getSerializable("soldOutProducts") as ArrayList<Product>

        setupViews()
        bindDeleteButton()
    }

    private fun deleteProducts() {
        viewModel.saveProducts(soldOutProducts)
    }

    private fun bindDeleteButton() {
        requireView().findViewById<TextView>(ViewIds.tvDeleteProducts).setOnClickListener {
            onDeleteClick(it)
        }
    }

    private fun onDeleteClick(view: View) {
        // The list is saved before dismiss so the view model call runs while the fragment is still
        // attached.
        deleteProducts()
        dismiss()
    }

    private fun setupViews() {
        // This turns off back-press and outside-touch dismissal, so the delete button is the only
        // way to close the dialog.
        isCancelable = false
        productListAdapter = ProductCheckoutAdapter(configCatManager.getFlagValue("mix_match"))

        requireView().findViewById<RecyclerView>(ViewIds.rvSoldOutProducts).run {
            layoutManager = LinearLayoutManager(this@SoldOutProductsDialog.context, LinearLayoutManager.VERTICAL, false)
            adapter = productListAdapter
        }
        // The list is filled after the adapter is attached, so the RecyclerView shows it on its
        // first layout.
        productListAdapter.updateProducts(soldOutProducts)
    }
}
