/*
 * Shows a list of State names in a RecyclerView, using the same row layout as the city list. Each
 * tapped state is passed to the listener given at construction. updateStates swaps in a new list
 * and redraws all rows, and each bind reads that list by position.
 */
package app.location2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.location.model.State
import com.lannenia.mioxxo.utils.inflate
import kotlinx.android.synthetic.main.item_location_selection.view.*

class StateAdapter(
    private val listener: (State) -> Unit
) : RecyclerView.Adapter<StateAdapter.StateViewHolder>() {

    private var states = emptyList<State>()

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) {
        holder.bind(states[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StateViewHolder {
        return StateViewHolder(parent.inflate(com.lannenia.mioxxo.R.layout.item_location_selection))
    }

    fun updateStates(states: List<State>) {
        // The whole list is replaced and all rows are rebound, because no per-item change is
        // computed.
        this.states = states
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return states.size
    }

    class StateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(state: State, clickListener: (State) -> Unit) {
            itemView.tvLocationItemName.text = state.name
            // The click is attached to the name text. A recycled holder gets a fresh listener on
            // each bind, so the reported state always matches the displayed name.
            itemView.tvLocationItemName.setOnClickListener {
                clickListener(state)
            }
        }

    }

}
