/*
 * Shows a vertical list of sections, each row holding a title, a see-all button and a horizontal
 * list of that section's accounts. setSections replaces the list and redraws all rows. Binding a
 * row creates a LanreLixAdapter for that section with the section's type and the add-more and
 * detail listeners, so taps on inner items reach the callbacks given to this adapter. When
 * isShowingDahboard is false, the title and see-all button are hidden and the see-all listener is
 * never attached.
 */
package app.payments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.quick_payments.model.Account
import com.eldevex.oxxo_core.quick_payments.model.Section
import com.lannenia.mioxxo.R

class SectionAdapter(
    private val ctx: Context,
    private val addMoreAliasListener: (String) -> Unit,
    private val openAliasDetailListener: (Account, String) -> Unit,
    private val seeMoreListener: (Section) -> Unit,
    private val isShowingDahboard: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty so the count is 0 until setSections is called.
     */
    private var sections: List<Section> = listOf()

    fun setSections(sections: List<Section>) {
        this.sections = sections
        notifyDataSetChanged()
    }

    override fun getItemCount() = sections.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SectionViewHolder).bind(
            ctx,
            addMoreAliasListener,
            openAliasDetailListener,
            seeMoreListener,
            sections[position],
            isShowingDahboard
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.quick_payments_type_list_item,
            parent,
            false
        )
        return SectionViewHolder(view)
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            ctx: Context,
            addMoreAliasListener: (String) -> Unit,
            openAliasDetailListener: (Account, String) -> Unit,
            seeMoreListener: (Section) -> Unit,
            section: Section,
            isShowingDahboard: Boolean
        ) {

            itemView.apply {
                if (isShowingDahboard) {
                    findViewById<TextView>(ViewIds.txtSectionTitle).text = section.name
                    findViewById<TextView>(ViewIds.txtBtnSeeAll).setOnClickListener {
                        seeMoreListener.invoke(section)
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the space of the hidden title and button in
                    // the layout.
                    findViewById<TextView>(ViewIds.txtSectionTitle).visibility = View.INVISIBLE
                    findViewById<TextView>(ViewIds.txtBtnSeeAll).visibility = View.INVISIBLE
                }

                // A new inner adapter and layout manager are built on every bind, so a recycled
                // row replaces the previous section's accounts. largeView stays at its default,
                // which gives the smaller item layout.
                val adapter = LanreLixAdapter(
                    ctx,
                    openAliasDetailListener,
                    addMoreAliasListener,
                    section.type
                )
                findViewById<RecyclerView>(ViewIds.rvAliasListItems).adapter = adapter
                findViewById<RecyclerView>(ViewIds.rvAliasListItems).layoutManager = LinearLayoutManager(
                    ctx,
                    RecyclerView.HORIZONTAL,
                    false
                )
                // The first item is the "add more" placeholder, followed by the section's accounts
                val accounts = mutableListOf<Account>()
                // The empty id, image and name are not read by the add-more holder, which uses
                // only the type. For example, a section with two accounts yields three inner items
                // with view types 0, 1, 1.
                accounts.add(Account("", "", "", LanreLixAdapter.VIEW_TYPE_ADD_MORE))
                section.accounts.forEach {
                    // Each account is copied with its viewType set to VIEW_TYPE_ACCOUNT, whatever
                    // viewType it already carried.
                    accounts.add(Account(it.id, it.image, it.name, LanreLixAdapter.VIEW_TYPE_ACCOUNT))
                }

                adapter.setAccounts(accounts)
            }
        }
    }
}
