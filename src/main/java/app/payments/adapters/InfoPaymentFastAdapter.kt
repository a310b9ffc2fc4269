/*
 * Displays a list of InfoPaymentsFast entries, with each entry's title and content shown in the
 * two text views of its row. The caller passes in the whole list through setInfoPaymentFasts,
 * which replaces the stored list and redraws every row. The adapter is built by injection and
 * takes no constructor arguments.
 */
package app.payments.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.quick_payments.model.InfoPaymentsFast
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import javax.inject.Inject

class InfoPaymentFastAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only setInfoPaymentFasts sets this. It must run before the RecyclerView asks for the item
     * count, because reading an unset lateinit property throws.
     */
    private lateinit var infoPaymentFastList: List<InfoPaymentsFast>

    fun setInfoPaymentFasts(infoPaymentFastList: List<InfoPaymentsFast>) {
        this.infoPaymentFastList = infoPaymentFastList
        notifyDataSetChanged()
    }

    override fun getItemCount() = infoPaymentFastList.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InfoPaymentFastViewHolder).bind(infoPaymentFastList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InfoPaymentFastViewHolder(parent.inflate(R.layout.information_payment_fast_item))
    }

    class InfoPaymentFastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(infoPaymentFast: InfoPaymentsFast) {
            itemView.apply {
                findViewById<TextView>(ViewIds.txtTitleInfoPaymentFast).text = infoPaymentFast.title
                findViewById<TextView>(ViewIds.txtSubtitleInfoPaymentFast).text = infoPaymentFast.content
            }

        }
    }
}
