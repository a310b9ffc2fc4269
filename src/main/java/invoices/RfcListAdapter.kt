/*
 * Binds a list of RFCData entries, showing each one's rfc and razonsocial, with one layout for
 * every row.
 */
package invoices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldevex.oxxo_core.invoices.model.RFCData
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

class RfcListAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {


    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        item?.let {


            // Every non-null item is cast to RFCData, so any other element type throws
            // ClassCastException, and null items leave the recycled row unchanged.
            val rfc = item as RFCData

            val rfcTextView = viewHolder.getView(R.id.txtVwRFCListItem) as TextView
            rfcTextView.text = rfc.rfc

            val rfcRazonSocialTextView = viewHolder.getView(R.id.txtVwNameRFCListItem) as TextView
            rfcRazonSocialTextView.text = rfc.razonsocial



        }
    }


    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        // Ignores viewType and inflates from the parent's context, since every row uses
        // my_rfcs_list_item.
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.my_rfcs_list_item, viewGroup, false)
    }


}
