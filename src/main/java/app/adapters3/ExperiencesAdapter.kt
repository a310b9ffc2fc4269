/*
 * Renders exclusive-experience cards whose look depends on each item's stage string, finish state
 * and opt-in balance. onBindViewHolder passes each item to the holder's bind, which rebuilds every
 * part of the card that it touches. Holders are recycled, so bind first cancels any countdown left
 * from an earlier item and restores the background that the "PERMANENTE" stage replaces. For
 * "PROXIMO" items a CountDownTimer ticks once per second and writes the remaining time into the
 * card using parseCountdown and formatCountdown. Taps on the card content go to the listener given
 * to the adapter.
 */
package app.adapters3

import com.bumptech.glide.Glide
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.gone
import com.lannenia.mioxxo.utils.visible
import java.math.RoundingMode
import java.text.DecimalFormat

class ExperiencesAdapter(
    private val experiences: ArrayList<ExclusiveExperiences>,
    private val listener: (ExclusiveExperiences) -> Unit
) : RecyclerView.Adapter<ExperiencesAdapter.ExperienceViewHolder>() {

    override fun onBindViewHolder(holder: ExperienceViewHolder, position: Int) {
        val experience = experiences[position]
        holder.bind(experience,listener,itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperienceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.exclusive_experiences_item, parent, false)
        return ExperienceViewHolder(view)
    }

    override fun getItemCount() = experiences.size

    class ExperienceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Captured once, when the holder is created and before any bind has changed the
         * background, so it can be restored later. newDrawable() at bind time gives each restore a
         * fresh drawable. If the layout has no background, this is null and restoring sets none.
         */
        private val defaultBackground = itemView.findViewById<ConstraintLayout>(ViewIds.clExcusiveExperiencesBackground).background?.constantState
        /**
         * Holds the countdown started by the last bind of this holder, so the next bind can stop
         * it before the view shows another item.
         */
        private var countDownTimer: CountDownTimer? = null

        fun bind(experience: ExclusiveExperiences, listener:  (ExclusiveExperiences) -> Unit, itemCount: Int) {

            // Without this cancel, a timer from a previous "PROXIMO" item would keep overwriting
            // the text of the view after it is reused.
            countDownTimer?.cancel()
            countDownTimer = null
            itemView.run {

                    if (experience.isEnable) {
                        findViewById<LinearLayout>(ViewIds.cardViewItemExperinences).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.txExclusiveComingSoon).visibility = View.VISIBLE
                        // Undoes the transparent background that a previous "PERMANENTE" bind may
                        // have left on this recycled view.
                        findViewById<ConstraintLayout>(ViewIds.clExcusiveExperiencesBackground).background = defaultBackground?.newDrawable()

                        // Stays empty for stages not listed below. In that case the description
                        // text is cleared.
                        var titleText = ""
                        val endText : String
                        when (experience.stage) {
                            "PROXIMO" -> {
                                endText = ""
                                titleText = experience.title
                                Glide.with(findViewById<ImageView>(ViewIds.ivExpeciences)).load(experience.img)
                                    .into(findViewById<ImageView>(ViewIds.ivExpeciences))

                                // parseCountdown returns a value for any input it can split. A
                                // string with fewer than three colon-separated parts, or a part
                                // that is not a number, throws here instead. The tick interval is
                                // 1000 ms, and onFinish does nothing, so the last tick's text
                                // stays on screen.
                                countDownTimer = object : CountDownTimer(this@ExperienceViewHolder.parseCountdown(experience.countdown)!!, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        val tiempoFormateado = this@ExperienceViewHolder.formatCountdown(millisUntilFinished)
                                        findViewById<TextView>(ViewIds.txExclusiveComingSoon).text = tiempoFormateado
                                    }
                                    override fun onFinish() {
                                    }
                                }.start()


                            }
                            "NUEVO" -> {
                                endText = experience.stage
                                titleText = experience.title
                                Glide.with(findViewById<ImageView>(ViewIds.ivExpeciences)).load(experience.img)
                                    .into(findViewById<ImageView>(ViewIds.ivExpeciences))
                            }
                            "PERMANENTE" -> {
                                titleText = experience.title
                                Glide.with(findViewById<ImageView>(ViewIds.ivExpeciences)).load(experience.img)
                                    .into(findViewById<ImageView>(ViewIds.ivExpeciences))
                                endText = experience.stage
                                findViewById<TextView>(ViewIds.txExclusiveComingSoon).visibility = View.GONE
                                findViewById<ConstraintLayout>(ViewIds.clExcusiveExperiencesBackground).setBackgroundColor(ContextCompat.getColor(itemView.context,
                                    R.color.transparent))
                            }
                            else -> {
                                // Clears any image a recycled row still shows from its previous
                                // item. The title is also left empty.
                                endText = ""
                                Glide.with(findViewById<ImageView>(ViewIds.ivExpeciences))
                                    .clear(findViewById<ImageView>(ViewIds.ivExpeciences))
                            }
                        }
                        // For "PROXIMO" this sets empty text, and the running timer's ticks then
                        // fill the same TextView with the remaining time.
                        findViewById<TextView>(ViewIds.txExclusiveComingSoon).text = endText
                        findViewById<TextView>(ViewIds.txExclusiveExprienceDescription).text = titleText
                        findViewById<ConstraintLayout>(ViewIds.exclusiveExperienceItemContent).setOnClickListener {
                            listener.invoke(experience)
                        }

                        // A finished item shows exactly one of the two winner layouts, chosen by
                        // show_winners. An unfinished item hides both.
                        if(experience.is_finished) {
                            if(experience.show_winners) {
                                findViewById<ConstraintLayout>(ViewIds.layoutShowWinners).visible()
                                findViewById<ConstraintLayout>(ViewIds.layoutCheckingWinners).gone()
                            } else {
                                findViewById<ConstraintLayout>(ViewIds.layoutShowWinners).gone()
                                findViewById<ConstraintLayout>(ViewIds.layoutCheckingWinners).visible()
                            }
                        } else {
                            findViewById<ConstraintLayout>(ViewIds.layoutShowWinners).gone()
                            findViewById<ConstraintLayout>(ViewIds.layoutCheckingWinners).gone()
                        }

                        // The balance badge appears only for opted-in, unfinished "NUEVO" or
                        // "PERMANENTE" items that have a balance. Otherwise the else branch hides
                        // it.
                        if(
                            experience.stage != null &&
                            experience.user_balance != null &&
                            experience.opt_in == true &&
                            !experience.is_finished &&
                            (experience.stage == "NUEVO" || experience.stage == "PERMANENTE")) {
                            var userBalance = ""
                            // The scale is chosen by digit count and assumes user_balance holds
                            // only digits. Example: "850" is shown as is, "12345" gives 12.345 and
                            // shows "12.3K", and "1234567" gives 1.234567 and shows "1.2M". An
                            // empty string shows nothing after the prefix character.
                            when(experience.user_balance.length)  {
                                0 -> {}
                                1,2,3 -> userBalance = experience.user_balance
                                4,5,6 -> {
                                    // "#.#" keeps at most one decimal and drops a trailing ".0".
                                    // RoundingMode.DOWN truncates, so "1999" shows "1.9K", not
                                    // "2K". The decimal separator follows the default locale.
                                    var df: DecimalFormat = DecimalFormat("#.#")
                                    df.roundingMode = RoundingMode.DOWN
                                    userBalance = "${df.format(experience.user_balance.toInt().toFloat() / 1000)}K"
                                }
                                else -> {
                                    var df: DecimalFormat = DecimalFormat("#.#")
                                    df.roundingMode = RoundingMode.DOWN
                                    userBalance = "${df.format(experience.user_balance.toInt().toFloat() / 1000000)}M"
                                }
                            }
                            // The balance is prefixed with the character built from that code
                            // point, followed by a space.
                            findViewById<TextView>(ViewIds.txtVwStarsCounter).text = "${this@ExperienceViewHolder.codePointToString(0x2B50)} $userBalance"
                            findViewById<ConstraintLayout>(ViewIds.layoutStarsCounter).visible()
                            findViewById<ConstraintLayout>(ViewIds.layoutStarsCounterRoundCorner).visible()
                        } else {
                            findViewById<ConstraintLayout>(ViewIds.layoutStarsCounter).gone()
                            findViewById<ConstraintLayout>(ViewIds.layoutStarsCounterRoundCorner).gone()
                        }
                    } else {
                        // A disabled item only hides the card container. Its texts, listener and
                        // timer state are not rebound.
                        findViewById<LinearLayout>(ViewIds.cardViewItemExperinences).visibility = View.GONE
                    }
            }
        }

        /**
         * Character.toChars yields one char or a surrogate pair, so code points outside the Basic
         * Multilingual Plane also turn into a valid string.
         */
        fun codePointToString(unicode:Int): String? {
            val chars = Character.toChars(unicode)
            return String(chars)
        }

        // Parses "HH:mm:ss" into milliseconds
        fun parseCountdown(diferencia: String): Long? {
            // Example: "01:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. Parts after
            // the third are ignored.
            val partes = diferencia.split(":")
            val horas = partes[0].toInt()
            val minutos = partes[1].toInt()
            val segundos = partes[2].toInt()

            return horas * 1000L * 60 * 60 + minutos * 1000L * 60 + segundos * 1000L
        }

        // Formats milliseconds as "HH:mm:ss"
        fun formatCountdown(diferencia: Long): String {
            // Example: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, shown as "01:02:03".
            // Hours are not wrapped at 24, and padStart only pads, so 100 hours shows as
            // "100:00:00".
            val horas = diferencia / (1000L * 60 * 60)
            val minutos = diferencia % (1000L * 60 * 60) / (1000L * 60)
            val segundos = diferencia % (1000L * 60) / 1000L
            val horasDosDigitos = horas.toString().padStart(2, '0')
            val minutosDosDigitos = minutos.toString().padStart(2, '0')
            val segundosDosDigitos = segundos.toString().padStart(2, '0')
            return "$horasDosDigitos:$minutosDosDigitos:$segundosDosDigitos"
        }
    }


}
