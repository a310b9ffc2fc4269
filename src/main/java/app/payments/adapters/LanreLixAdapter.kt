/*
 * Renders a row of items where each one is either an "add more" tile or an account tile, chosen by
 * the viewType stored on its Account. setAccounts replaces the list and redraws everything.
 * getItemViewType passes that viewType to onCreateViewHolder, which picks the layout, and to
 * onBindViewHolder, which casts to the matching holder. The type string given at construction is
 * sent back through both click listeners, so the caller knows which kind of list was tapped.
 */
package app.payments.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.quick_payments.model.Account
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.Glide

class LanreLixAdapter(
    private val context: Context,
    private val openAliasDetailListener: (Account, String) -> Unit,
    private val addMoreListener: (String) -> Unit,
    private val type: String,
    private val largeView: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setAccounts sets this, and it must do so before the RecyclerView queries the count. The
     * list order is the display order, including where the add-more tile sits.
     */
    private lateinit var accounts: List<Account>

    fun setAccounts(accounts: List<Account>) {
        this.accounts = accounts
        notifyDataSetChanged()
    }

    override fun getItemCount() = accounts.size

    override fun getItemViewType(position: Int) = accounts[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_ADD_MORE -> (holder as AddMoreViewHolder).bind(addMoreListener, type)
            VIEW_TYPE_ACCOUNT -> (holder as AccountViewHolder).bind(accounts[position], openAliasDetailListener, type)
        }
    }

    /**
     * Any viewType other than VIEW_TYPE_ADD_MORE gets an account holder, using the large layout
     * only when largeView is true. onBindViewHolder, however, binds only the two declared types,
     * so other values are left unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ADD_MORE -> createAddMoreViewHolder(parent)
            else -> {
                val layoutId = if (largeView) R.layout.quick_payments_list_large_item else R.layout.quick_payments_list_item
                AccountViewHolder(parent.inflate(layoutId))
            }
        }
    }

    private fun createAddMoreViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.quick_payments_list_plus_item)
        return AddMoreViewHolder(view)
    }

    class AddMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only the types "deposit" and "transfers" set a title; for any other type the title keeps
         * the text defined in the layout. Tapping the card sends the same type back to
         * addMoreListener.
         */
        fun bind(addMoreListener: (String) -> Unit, type: String) {
            itemView.apply {
                if (type == "deposit") findViewById<TextView>(ViewIds.txtLanreLixItemPlusTitle).text = resources.getString(R.string.payments_inStore_addDeposit)
                else if (type == "transfers") findViewById<TextView>(ViewIds.txtLanreLixItemPlusTitle).text = resources.getString(R.string.payments_inStore_addMoneyTransfer)
                findViewById<CardView>(ViewIds.cvAddMoreAliasALanreLix).setOnClickListener { addMoreListener(type) }
            }
        }
    }

    class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(account: Account, openAliasDetailListener: (Account, String) -> Unit, type: String) {
            // Inside apply, context is the item view's own context, because this nested class
            // cannot reach the adapter's context field.
            itemView.apply {
                // Loads the account image into the item's image view
                Glide.with(context).load(account.image).into(findViewById<ImageView>(ViewIds.imgLanreLixItem))
                findViewById<TextView>(ViewIds.txtLanreLixItemTitle).text = account.name
                findViewById<CardView>(ViewIds.cvLanreLixAliasDetail).setOnClickListener {
                    openAliasDetailListener.invoke(account, type)
                }
            }
        }
    }

    companion object {
        const val VIEW_TYPE_ADD_MORE = 0
        const val VIEW_TYPE_ACCOUNT = 1
    }
}
