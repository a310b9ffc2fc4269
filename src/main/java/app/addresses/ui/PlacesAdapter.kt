/*
 * Lists place autocomplete suggestions, showing each one's area as the name and its address with a
 * leading part cut off. updatePlaces replaces the whole list and rebinds every row. There is one
 * view type. A tap on a row's container passes that suggestion to the constructor listener.
 */
package app.addresses.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.delivery.addresses.model.Place
import com.eldevex.oxxo_core.delivery.addresses.model.PlaceAutocomplete
import com.lannenia.mioxxo.R

class PlacesAdapter(
    private val listener: (PlaceAutocomplete) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var places: List<Place> = emptyList()

    fun updatePlaces(places:List<Place>) {
        this.places = places
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return places.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var placeHolder = holder as PlaceViewHolder
        val item  = places[position]
        // Every element must be a PlaceAutocomplete; any other Place throws ClassCastException
        // here.
        placeHolder.bind(item as PlaceAutocomplete, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(parent.context)
            .inflate(R.layout.places_list_item, parent, false)
        return PlaceViewHolder(rootView)
    }

    class PlaceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(places: PlaceAutocomplete,  clickListener: (PlaceAutocomplete) -> Unit){
            // The code cuts area.length + 2 characters from the front of the address without
            // checking that they spell the area. For example, area "Centro" (6) and address
            // "Centro, Av. Juarez 10" drop the first 8 characters and leave "Av. Juarez 10".
            // Shorter addresses are shown whole.
            if(places.address.length > places.area.length + 2) {
                itemView.findViewById<TextView>(ViewIds.PlacesAddressTextView).text=
                    places.address.subSequence(places.area.length+2, places.address.length).toString()
            }else{
                itemView.findViewById<TextView>(ViewIds.PlacesAddressTextView).text= places.address
            }
            itemView.findViewById<TextView>(ViewIds.PlacesNameTextView).text = places.area
            itemView.findViewById<LinearLayout>(ViewIds.llPlacesItemList).setOnClickListener{
                clickListener.invoke(places)
            }
        }
    }
}
