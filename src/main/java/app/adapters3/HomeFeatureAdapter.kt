/*
 * Binds home feature tiles, each a HomeFeature with an image, title and a stage string that
 * decides how the stage label looks. For the countdown stage, parseCountdown turns the item's
 * countdown into milliseconds and a CountDownTimer rewrites the label every second via
 * formatMillis. The running timer is stored as a tag on the label view so the next bind of that
 * recycled view can cancel it first.
 */
package app.adapters3

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.eldevex.oxxo_core.oxxo_services.model.HomeFeature
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter

class HomeFeatureAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {
    companion object {

    }

    fun formatMillis(diferencia: Long): String {
        // Holds 60,000, the milliseconds in one minute. E.g. 3,723,000 ms gives 1 h, 123,000 /
        // 60,000 = 2 min and 3,000 / 1000 = 3 s, so "01:02:03"; hours are not capped, so
        // 90,000,000 ms gives "25:00:00".
        val totalSegundosEnMilisegundos = 60 * 1000
        val horas = diferencia / (totalSegundosEnMilisegundos * 60)
        val minutos = diferencia % (totalSegundosEnMilisegundos * 60) / totalSegundosEnMilisegundos
        val segundos = (diferencia % totalSegundosEnMilisegundos) / 1000

        return "${horas.toString().padStart(2, '0')}:${
            minutos
                .toString()
                .padStart(2, '0')
        }:${segundos.toString().padStart(2, '0')}"
    }

    /*
         Parses a countdown in "HH:mm:ss" form into milliseconds
     */
    fun parseCountdown(diferencia: String): Long? {
        // Expects at least three colon-separated integer parts; fewer parts or a non-number
        // throws, and extra parts are ignored. "01:02:03" gives 3,723,000 ms, and the result is
        // never null.
        val partes = diferencia.split(":")
        val milisegundosEnUnMinuto = 60 * 1000L

        val horas = partes[0].toInt()
        val minutos = partes[1].toInt()
        val segundos = partes[2].toInt()

        val milisegundos =
            (horas * milisegundosEnUnMinuto * 60) + (minutos * milisegundosEnUnMinuto) + segundos * 1000L
        return milisegundos.toLong()
    }

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {

        item?.run {
            val item = item as HomeFeature

            val imageFeature: ImageView = viewHolder.getView(R.id.imgVwHomeFeature)
            val titleFeature: TextView = viewHolder.getView(R.id.txtVwHomeFeatureItem)
            val stage: TextView = viewHolder.getView(R.id.txHomeFeatureComingSoon)
            (stage.getTag(R.id.txHomeFeatureComingSoon) as? CountDownTimer)?.cancel()
            stage.setTag(R.id.txHomeFeatureComingSoon, null)

            val background: View = viewHolder.getView<CardView>(R.id.cardViewHomeFeatureItem)

            // Disabled items, and stages other than the three below, set no title or label here;
            // only the image is loaded.
            if (item.isEnable) {
                when (item.stage) {
                    "PERMANENTE" -> {
                        stage.visibility = View.GONE
                        background.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                        titleFeature.text = item.title
                    }

                    "PROXIMO" -> {
                        stage.visibility = View.VISIBLE
                        titleFeature.text = item.title
                        // Ticks every 1000 ms; onFinish does nothing, so the label keeps the last
                        // tick's text.
                        val timer = object : CountDownTimer(parseCountdown(item.countdown)!!, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                stage.text = formatMillis(millisUntilFinished)
                            }

                            override fun onFinish() {
                            }
                        }
                        timer.start()
                        stage.setTag(R.id.txHomeFeatureComingSoon, timer)
                    }

                    "NUEVO" -> {
                        stage.visibility = View.VISIBLE
                        stage.text = item.stage
                        titleFeature.text = item.title
                    }
                }
            }

            Glide
                .with(context)
                .load(item.img)
                .into(imageFeature)
        }
    }

    override fun createView(context: Context, parent: ViewGroup, viewType: Int): View =
        LayoutInflater
            .from(context)
            .inflate(R.layout.home_feature_item_layout, parent, false)
}
