/*
 * Shows winners in a RecyclerView, one row per GanadorElemento, and calls the given listener with
 * that element when its row is tapped. setWinners swaps in a whole new list and redraws every row.
 * Each WinnerViewHolder records its text views' initial sizes and typefaces when it is created. On
 * each bind it either enlarges and bolds the row whose soyYo flag is set or restores those
 * recorded defaults, so recycled views do not keep another row's styling.
 */
package app.experience

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldevex.oxxo_core.experiencias.model.GanadorElemento
import com.lannenia.mioxxo.R
import kotlinx.android.synthetic.main.item_ganador_experiencia.view.*
import java.text.DecimalFormat
import java.util.Locale

class WinnersAdapter(
    var ganadores: ArrayList<GanadorElemento>, private val listener: (GanadorElemento) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setWinners(ganadores: ArrayList<GanadorElemento>) {
        this.ganadores = ganadores
        // notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WinnerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ganador_experiencia, parent, false)
        return WinnerViewHolder(view)
    }

    override fun getItemCount(): Int = ganadores.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val forecastHolder = holder as WinnerViewHolder
        forecastHolder.bind(ganadores[position], listener, itemCount)
    }

    class WinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Read once at creation, before any bind changes them, so the else branch in bind can
         * restore them.
         */
        private val defaultUsuarioSize = itemView.tvUsuario.textSize
        private val defaultPuntosSize = itemView.tvPuntos.textSize
        private val defaultPremioSize = itemView.tvPremio.textSize
        private val defaultUsuarioTypeface = itemView.tvUsuario.typeface
        private val defaultPuntosTypeface = itemView.tvPuntos.typeface
        private val defaultPremioTypeface = itemView.tvPremio.typeface

        fun bind(ganador: GanadorElemento, listener: (GanadorElemento) -> Unit, itemCount: Int) {
            itemView.setOnClickListener { listener(ganador) }
            // Color.parseColor throws IllegalArgumentException if colorFila is not a recognised
            // color string.
            itemView.tvColor.setBackgroundColor(Color.parseColor(ganador.colorFila))
            var usuario = ganador.nombreCorto.uppercase(Locale.ROOT)
            // Names longer than 16 characters are cut to 16 and get an ellipsis, so a 20-character
            // name shows as 19 characters; a name of exactly 16 stays whole.
            if (usuario.length > 16) {
                usuario = usuario.substring(0, 16)
                usuario += "..."
            }
            itemView.tvUsuario.text = usuario

            // Groups thousands with the default locale's separator, e.g. 1234567 shows as
            // 1,234,567 in an English locale.
            val formatter = DecimalFormat("###,###")
            itemView.tvPuntos.text = formatter.format(ganador.puntaje.toInt())

            itemView.tvPremio.text = ganador.premio
            if(ganador.soyYo){
                val normalTextSize = defaultUsuarioSize
                itemView.tvUsuario.typeface = Typeface.DEFAULT_BOLD
                itemView.tvPuntos.typeface = Typeface.DEFAULT_BOLD
                itemView.tvPremio.typeface = Typeface.DEFAULT_BOLD



                // All three fields use the user field's default size plus 4 pixels, not their own
                // defaults.
                itemView.tvUsuario.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        normalTextSize + 4)
                itemView.tvPuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        normalTextSize + 4)
                itemView.tvPremio.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        normalTextSize + 4)
            } else {
                itemView.tvUsuario.typeface = defaultUsuarioTypeface
                itemView.tvPuntos.typeface = defaultPuntosTypeface
                itemView.tvPremio.typeface = defaultPremioTypeface
                itemView.tvUsuario.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultUsuarioSize)
                itemView.tvPuntos.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPuntosSize)
                itemView.tvPremio.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPremioSize)
            }
        }
    }

}
