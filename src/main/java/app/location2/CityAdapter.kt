/*
 * Shows a list of City names in a RecyclerView, one item_location_selection row per city, and
 * passes a tapped city to the listener given at construction. updateCities replaces the whole list
 * and redraws every row. onBindViewHolder then reads the current list by position.
 */
package app.location2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.location.model.City
import com.lannenia.mioxxo.utils.inflate
import kotlinx.android.synthetic.main.item_location_selection.view.*

class CityAdapter(
    private val listener: (City) -> Unit
) : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    private var cities = emptyList<City>()

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(cities[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        return CityViewHolder(parent.inflate(com.lannenia.mioxxo.R.layout.item_location_selection))
    }

    fun updateCities(cities: List<City>) {
        // The list is replaced wholesale and every row is rebound, since no diff is computed.
        this.cities = cities
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(city: City, clickListener: (City) -> Unit) {
            itemView.tvLocationItemName.text = city.name
            // Only the name view is clickable, not the whole row. Rebinding a recycled holder
            // replaces its old listener, so a tap reports the city currently bound.
            itemView.tvLocationItemName.setOnClickListener {
                clickListener(city)
            }
        }

    }

}
