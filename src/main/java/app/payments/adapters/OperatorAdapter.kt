/*
 * Adapts a list of operators to rows. setOperators replaces the whole list and redraws every row.
 * Each bound row loads its logo with Glide and sends its own operator to the click lambda given at
 * construction.
 */
package app.payments.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.quick_payments.model.Operator
import com.lannenia.mioxxo.R

/**
 * The top-up operators of the quick-payments operator picker: logo and name, a tap hands the
 * operator to onItemClick.
 */
class OperatorAdapter(
    private val context: Context,
    private val onItemClick: (Operator) -> Unit
) : RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder>() {

    private var operators: List<Operator> = emptyList()

    fun setOperators(operators: List<Operator>) {
        this.operators = operators
        // Redraws every row, since the list is swapped whole rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = operators.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperatorViewHolder =
        OperatorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tae_operator, parent, false))

    override fun onBindViewHolder(holder: OperatorViewHolder, position: Int) {
        holder.bind(operators[position], onItemClick)
    }

    class OperatorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(operator: Operator, onItemClick: (Operator) -> Unit) {
            val logo = itemView.findViewById<ImageView>(R.id.ivTaeOperatorLogo)
            // Glide tied to the ImageView replaces any earlier load into the same view, so a
            // recycled row doesn't show the previous operator's logo.
            Glide.with(logo).load(operator.image).into(logo)
            itemView.findViewById<TextView>(R.id.txtTaeOperatorName).text = operator.name
            // A new listener is set on every bind, so a recycled row reports the operator it now
            // shows.
            itemView.setOnClickListener { onItemClick(operator) }
        }
    }
}
