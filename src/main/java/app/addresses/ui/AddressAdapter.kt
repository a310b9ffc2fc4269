/*
 * Shows a list of saved addresses followed by one footer row that starts adding a new address. The
 * footer appears only when the list is non-empty. updateAddresses replaces the data, the selected
 * id, the hide flag and the active car together, then rebinds every row. Each address row shows a
 * type icon, a selection mark, coverage label and chips, and a delete button. A row is greyed out
 * and not clickable when it is covered only by the store that is not the active car. Row taps,
 * delete taps and footer taps go back to the caller through the three constructor lambdas.
 */
package app.addresses.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.addresses.model.Address
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.convertDpToInt
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.inflate
import com.lannenia.mioxxo.utils.visible
import com.bumptech.glide.Glide

class AddressAdapter(
    private val clickListener: (Address) -> Unit,
    private val addNewAddressClickListener: () -> Unit,
    private val deleteAddressClickListener: (addressId: String, index: Int) -> Unit
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    private var addresses: List<Address> = emptyList()
    /**
     * This is assigned only in updateAddresses. Rows bind only after that call has set it, because
     * getItemCount is 0 while addresses is still the initial empty list.
     */
    private lateinit var currentAddressSelectedId: String
    private var hideSelectedAddress: Boolean = true
    private var activeCar: String? = null
    /**
     * This value matches no position, so while it stays -1 only the selected id decides whether
     * the delete button is hidden.
     */
    private var deletingPosition: Int = -1

    /**
     * Replaces the shown addresses together with the selection state and the
     * active car, then refreshes the list.
     */
    fun updateAddresses(
        addresses: List<Address>,
        selectedAddressId: String,
        hideSelectedAddress: Boolean,
        activeCar: String? = null
    ) {
        this.addresses = addresses
        this.currentAddressSelectedId = selectedAddressId
        this.hideSelectedAddress = hideSelectedAddress
        this.activeCar = activeCar
        // Every row is refreshed because the selection and the active car can change the look of
        // rows whose address did not change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return if (viewType == TYPE_FOOTER) {
            // The footer's text and click listener are set once here, since onBindViewHolder never
            // binds the footer.
            AddressViewHolder(parent.inflate(R.layout.addresses_item_footer)).apply {
                view.findViewById<TextView>(ViewIds.paymentMethodAddCardButton).text =
                    parent.context.getString(R.string.select_location_addlocationbutton)
                view.setOnClickListener { addNewAddressClickListener() }
            }
        } else {
            AddressViewHolder(parent.inflate(R.layout.item_address_selection))
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // The footer sits at position addresses.size and has no address, so indexing it would go
        // out of range.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.bind(
                addresses[position],
                deletingPosition,
                position,
                clickListener,
                deleteAddressClickListener
            )
        }
    }

    /**
     * For example, 3 addresses give 4 rows: positions 0 to 2 are addresses and position 3 is the
     * footer. An empty list gives 0 rows, with no footer.
     */
    override fun getItemCount(): Int =
        if (addresses.isEmpty()) 0 else addresses.size + 1 // + 1 for footer

    override fun getItemViewType(position: Int): Int =
        if (position == addresses.size) TYPE_FOOTER else TYPE_ITEM

    inner class AddressViewHolder(val view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * This is captured when the holder is created, so a holder that was recycled from position
         * 0 can restore its layout's own margin.
         */
        private val defaultTopMargin =
            (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        fun bind(
            address: Address,
            deletingPosition: Int,
            position: Int,
            clickListener: (Address) -> Unit,
            deleteAddressClickListener: (String, Int) -> Unit
        ) = view.run {
            // Holders are reused, so every other row must reset the margin. Otherwise a holder
            // that once showed the first row would keep the 15dp margin.
            if (adapterPosition == 0) {
                // Set margin just for the first position (top)
                itemView.layoutParams =
                    (itemView.layoutParams as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = itemView.resources.convertDpToInt(15)
                        it
                    }
            } else {
                (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = defaultTopMargin
            }

            Glide.with(context).load(ContextCompat.getDrawable(context, iconForAddressType(address.type)))
                .into(findViewById<ImageView>(ViewIds.ivAddressType))

            // The check mark shows only on the selected address, and only when the caller has not
            // asked to hide it.
            findViewById<ImageView>(ViewIds.addressesImageSelected).visibility =
                if (currentAddressSelectedId == address.id && !hideSelectedAddress) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            findViewById<TextView>(ViewIds.tvAddressTitle).text = address.neighborhood
            findViewById<TextView>(ViewIds.tvFullAddress).text = address.full_line

            // The coverage label and chips are only shown when the address is covered by at least one store.
            if (address.store_super || address.store_go) {
                findViewById<TextView>(ViewIds.tvCoverageLabel).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tvCoverageLabel).text =
                    itemView.context.getString(R.string.coverageArea_label)

                // Each chip is shown or hidden on its own, so an address covered by both stores
                // shows both chips.
                if (address.store_go) {
                    findViewById<TextView>(ViewIds.tvChipGo).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvChipGo).text =
                        itemView.context.getString(R.string.tab_delivery)
                } else {
                    findViewById<TextView>(ViewIds.tvChipGo).visibility = View.GONE
                }

                if (address.store_super) {
                    findViewById<TextView>(ViewIds.tvChipSuper).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvChipSuper).text =
                        itemView.context.getString(R.string.tab_super)
                } else {
                    findViewById<TextView>(ViewIds.tvChipSuper).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(ViewIds.tvCoverageLabel).visibility = View.GONE
                findViewById<TextView>(ViewIds.tvChipGo).visibility = View.GONE
                findViewById<TextView>(ViewIds.tvChipSuper).visibility = View.GONE
            }

            // && binds tighter than ||. With activeCar "SUPER", an address with only store_go is
            // disabled, and one with both flags stays enabled. A null activeCar never disables a
            // row. A disabled row loses both click listeners, but its delete button can still be
            // visible.
            if (activeCar == "SUPER" && address.store_go && !address.store_super ||
                activeCar == "GO" && address.store_super && !address.store_go
            ) {
                findViewById<View>(ViewIds.disabledShadow).visible()
                findViewById<TextView>(ViewIds.tvDeleteAddress).setOnClickListener(null)
                itemView.setOnClickListener(null)
            } else {
                findViewById<TextView>(ViewIds.tvDeleteAddress).setOnClickListener {
                    // The position passed is the one captured at bind time. The button then hides
                    // itself at once, without waiting for a rebind.
                    deleteAddressClickListener(address.id, position)
                    it.visibility = View.GONE
                }

                itemView.setOnClickListener {
                    clickListener(address)
                }

                findViewById<View>(ViewIds.disabledShadow).gone()
            }

            findViewById<TextView>(ViewIds.tvDeleteAddress).visibility =
                if ((currentAddressSelectedId == address.id) || (deletingPosition == position)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }

        /**
         * Any type other than the two constants, including different letter case, gets the generic
         * icon.
         */
        private fun iconForAddressType(addressType: String) = when (addressType) {
            ADDRESS_TYPE_HOME -> R.drawable.ic_home
            ADDRESS_TYPE_OFFICE -> R.drawable.ic_office
            else -> R.drawable.ic_other
        }
    }

    companion object {
        const val ADDRESS_TYPE_HOME = "home"
        const val ADDRESS_TYPE_OFFICE = "office"
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }
}
