/*
 * Shows punch cards in a RecyclerView, or an empty or error view in their place. getItemViewType
 * picks one type for all rows from the two error flags, onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder dispatches on the holder's class. A punch card row shows
 * progress in a style chosen by the card's trigger. When the card has a countdown, the row starts
 * a one-second timer that updates it and writes the remaining time back into the card. Running
 * timers go into one list shared by all holders, so cancelAll can stop them together.
 */
package app.adapters3

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.eldevex.oxxo_core.premia.zallavex.model.ZallaVex
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.TimeUnit
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The row count always comes from the list, so when either error flag is set every one of those
 * rows shows the error view.
 */
class ZallaVexAdapter(private var zallaVexList: List<ZallaVex>?, private var emptyError: Boolean, private var serverError: Boolean, private val tryAgainListener: (() -> Unit), private val goToPunchCardDetailListener: ((ZallaVex) -> Unit), private val goToTotalZallaVex: (() -> Unit), var fromTotalZallavex: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any viewType other than 0 or 2 inflates the error layout in onCreateViewHolder.
     */
    private val punchCardViewType = 0
    private val errorViewType = 1
    private val totalViewType = 2

    /**
     * The list has to be non-null even for the error state, because the count is read through !!
     * and a null list throws.
     */
    override fun getItemCount() = zallaVexList!!.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getItemViewType(position: Int): Int {
        return if (emptyError || serverError)
            errorViewType
        else
            punchCardViewType
    }

    /**
     * The error holder is bound from the adapter's flags rather than from the list item at that
     * position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PunchCardViewHolder -> holder.bind(zallaVexList!![position], goToPunchCardDetailListener)
            is ErrorViewHolder -> holder.bind(emptyError, serverError, tryAgainListener)
            is TotalViewHolder -> holder.bind(goToTotalZallaVex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        punchCardViewType -> PunchCardViewHolder(parent.inflate(R.layout.punchcard_list_item))
        totalViewType -> TotalViewHolder(parent.inflate(R.layout.zallavex_totalview))
        else -> ErrorViewHolder(parent.inflate(R.layout.punchard_errorview))
    }

    class TotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(goToTotalZallaVex: (() -> Unit)){
            itemView.setOnClickListener {
                goToTotalZallaVex()
            }
        }
    }

    /**
     * Binds one punch card; because holders are recycled, bind resets the shared views and this
     * holder's timer before filling them again.
     */
    class PunchCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Define trigger types
        private val quantityTrigger = "PRODUCT_QUANTITY"
        /**
         * Compared exactly with the card's trigger; a card whose trigger matches neither value
         * skips both branches, so no progress, label or icon is set for it.
         */
        private val spendTrigger = "PRODUCT_SPEND"

        // The timer started by this holder's latest bind
        private var expireTimer: CountDownTimer? = null

        // Define timers
        companion object TimerRegistry {
            /**
             * Held in the companion object, so one list is shared by every holder and every
             * adapter instance. Timers are removed by cancelAll, and a holder's own timer when
             * the holder is bound again.
             */
            private var timers: MutableList<CountDownTimer> = mutableListOf()
            /**
             * Shared like the list above, so it holds the timer most recently started by any
             * holder; each holder's own timer is kept in expireTimer.
             */
            private var currentTimer: CountDownTimer? = null

            fun getTimers(): MutableList<CountDownTimer> {
                return timers
            }

            /**
             * Holders still point at their cancelled timers through expireTimer; a later bind
             * cancels that timer again and the remove finds nothing.
             */
            fun cancelAll(){
                getTimers().forEach { t: CountDownTimer -> t.cancel() }
                timers.clear()
            }
        }

        /**
         * Convert the given countdown string (HH:mm:ss) to millis
         */
        private fun parseCountdownToMillis(timeString: String): Long {
            // Example: "02:30:15" gives 2 × 3600 + 30 × 60 + 15 = 9015 seconds, returned as
            // 9,015,000 ms. Fewer than three parts throw IndexOutOfBoundsException, and non-digit
            // parts throw NumberFormatException.
            val parts = timeString.split(":").toTypedArray()
            val hours = parts[0].toInt()
            val minutes = parts[1].toInt()
            val seconds = parts[2].toInt()
            val totalSeconds = hours * 3600 + minutes * 60 + seconds
            return TimeUnit.MILLISECONDS.convert(totalSeconds.toLong(), TimeUnit.SECONDS)
        }

        /**
         * Returns true when an expiry timer was started and registered (add on the list returns
         * true) and false when the card has no countdown.
         */
        fun bind(zallaVex: ZallaVex, goToPunchCardDetailListener: ((ZallaVex) -> Unit)): Boolean? {
            itemView.findViewById<TextView>(ViewIds.punchCardTitle).text = zallaVex.title
            itemView.findViewById<TextView>(ViewIds.punchCardSubtitle).text = zallaVex.subtitle

            /**
             * The default visibility of the progress bar is visible and the
             * circular progress bar is not visible by default
             */
            itemView.findViewById<RelativeLayout>(ViewIds.rlPBPunchCard).visibility = View.VISIBLE
            // Both containers are reset because a recycled holder may still show the circular view
            // from an earlier card.
            itemView.findViewById<RelativeLayout>(ViewIds.rlCircularPunchCard).visibility = View.GONE

            /**
             * There are currently two different triggers with two different display modes:
             *    [PRODUCT_QUANTITY] The progress bar displays the amount of a given product required
             *              to return/dispense a reward.
             *    [PRODUCT_SPEND] The progress bar simply displays how much money has been spent
             *              towards the total balance required for a reward.
             */
            if (zallaVex.trigger == quantityTrigger) {
                //Progress mode
                itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = zallaVex.score
                itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).max = zallaVex.requiredBalanceForReward

                // One reward ready: the completed label is shown and the bar is filled to its
                // maximum.
                if (zallaVex.availableToRedeem == 1) {
                    itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = itemView.context.getString(R.string.progressBar_label_completed)
                    itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = zallaVex.requiredBalanceForReward
                } else {
                    // Show how many rewards are available to redeem
                    if (zallaVex.availableToRedeem !== null) {
                        // Any other non-null count, 0 included, shows the count label at 12 sp and
                        // fills the bar.
                        itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).textSize = (12f)
                        itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = String.format(itemView.context.getString(R.string.progressBar_label_completedAll), zallaVex.availableToRedeem)
                        itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = zallaVex.requiredBalanceForReward
                    } else {
                        // With no count, the score decides: at or above the required balance shows
                        // the completed label, and below it the bar is swapped for the circular
                        // view.
                        if (zallaVex.score >= zallaVex.requiredBalanceForReward)
                            itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = itemView.context.getString(R.string.progressBar_label_completed)
                        else {
                            itemView.findViewById<RelativeLayout>(ViewIds.rlPBPunchCard).visibility = View.GONE
                            itemView.findViewById<RelativeLayout>(ViewIds.rlCircularPunchCard).visibility = View.VISIBLE
                            itemView.findViewById<RecyclerView>(ViewIds.rvCircularPunchCard).adapter = PunchcardAdapter(mutableListOf(0,1,2,3,4,5,6,7), zallaVex.score, zallaVex.requiredBalanceForReward)
                        }
                    }
                }
                itemView.findViewById<ImageView>(ViewIds.ivTypeProduct).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punch_selloxxos))
            } else if (zallaVex.trigger == spendTrigger) {
                //Money spent mode - score and balance are shown divided by 100
                val score = (zallaVex.score)/100
                // Integer division drops the remainder: a score of 2599 becomes 25 and a required
                // balance of 10000 becomes 100.
                val requiredBalanceForReward = (zallaVex.requiredBalanceForReward)/100

                itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = score
                itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).max = requiredBalanceForReward

                if (zallaVex.availableToRedeem == 1) {
                    itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = itemView.context.getString(R.string.progressBar_label_completed)
                    itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = requiredBalanceForReward
                } else {

                    // Show how many rewards are available to redeem
                    if (zallaVex.availableToRedeem !== null) {
                        itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).textSize = (12f)
                        itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = String.format(itemView.context.getString(R.string.progressBar_label_completedAll), zallaVex.availableToRedeem)
                        itemView.findViewById<ProgressBar>(ViewIds.pbPunchCard).progress = (zallaVex.requiredBalanceForReward)/100
                    } else {
                        // The check uses the divided values, so a score of 9999 against 10000
                        // compares 99 with 100 and shows the money label with those numbers.
                        if (score >= requiredBalanceForReward)
                            itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = itemView.context.getString(R.string.progressBar_label_completed)
                        else
                            itemView.findViewById<TextView>(ViewIds.tvSelloxxosAmount).text = String.format(itemView.context.getString(R.string.progressBar_label_money), score, requiredBalanceForReward)
                    }
                }
                itemView.findViewById<ImageView>(ViewIds.ivTypeProduct).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punch_iconcoin))
            }

            // The image is requested with a tenth-size thumbnail first and with memory and disk
            // caching turned off, so it is loaded from its source again on every bind.
            Glide.with(itemView.context)
                    .load(zallaVex.imageUrl)
                    .thumbnail(0.1f)
                    .apply(RequestOptions()
                            .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_empty_product))
                            .centerInside()
                            .centerCrop()
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(itemView.findViewById<ImageView>(ViewIds.freeProductImage))

            itemView.findViewById<CardView>(ViewIds.cvMain).setOnClickListener {
                goToPunchCardDetailListener(zallaVex)
            }

            val countdownString = zallaVex.countdown
            // Stops the timer started by this holder's previous bind and drops it from the
            // registry; otherwise it would keep writing into this recycled row and into the
            // earlier card's countdown.
            expireTimer?.let { it.cancel(); timers.remove(it) }
            // Hidden by default and shown again only when a countdown is present.
            itemView.findViewById<RelativeLayout>(ViewIds.rlProductExpire).visibility = View.GONE
            /**
             * If the punchcard response has a countdown, then display
             * the expiry counter and begin the ticks
             */
            if(countdownString != "0" && countdownString != null) {
                // The countdown is expected as "HH:mm:ss"; once a timer has ticked, it holds the
                // value written back, so a rebind continues from there.
                val millis: Long = parseCountdownToMillis(countdownString!!)
                itemView.findViewById<RelativeLayout>(ViewIds.rlProductExpire).visibility = View.VISIBLE
                // start() returns the same timer, so the one started here is what gets stored and
                // registered.
                currentTimer = ProductExpireTimer(millis, itemView, zallaVex).start()
                expireTimer = currentTimer
                return timers.add(currentTimer!!)
            }
            return false
        }

        /**
         * The timer for handling the countdown ticks
         */
        class ProductExpireTimer(private var remaining: Long, private val view: View, private val cards: ZallaVex) : CountDownTimer(remaining, 1000) {
            /**
             * Nothing happens on finish: the last tick's text stays on screen and in the card's
             * countdown.
             */
            override fun onFinish() {}
            override fun onTick(timeRemaining: Long) {
                remaining = timeRemaining
                val hours = String.format("%02d", TimeUnit.MILLISECONDS.toHours(remaining))
                val minutes = String.format("%02d", (remaining / (1000 * 60)) % 60)
                // Example for 9,015,000 ms: hours 2, minutes 150 % 60 = 30, seconds 9015 − 150 ×
                // 60 = 15. Hours are not wrapped, so 25 hours show as "25".
                val seconds = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(remaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining)))
                view.findViewById<TextView>(ViewIds.tvProductExpireTime).text = "$hours : $minutes : $seconds"
                // Written without spaces, unlike the displayed text, so parseCountdownToMillis can
                // read it on a later bind.
                cards.countdown = "$hours:$minutes:$seconds"
            }
        }
    }

    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(emptyError: Boolean, serverError: Boolean, tryAgainListener: () -> Unit) {
            when {
                emptyError -> {
                    // When both flags are set, the empty state wins; it shows the label, while the
                    // server-error state shows the try-again button instead.
                    itemView.findViewById<TextView>(ViewIds.punchCardLabel).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.punchCardErrorTitle).text = itemView.resources.getString(R.string.punchCard_emptyState_title)
                    itemView.findViewById<TextView>(ViewIds.punchCardErrorText).text = itemView.resources.getString(R.string.punchCard_emptyState_body)
                    itemView.findViewById<ImageView>(ViewIds.punchCardErrorImage).setImageResource(R.drawable.ic_no_cards)
                }
                else -> {
                    itemView.findViewById<TextView>(ViewIds.punchCardErrorTitle).text = itemView.resources.getString(R.string.punchCard_error_title)
                    itemView.findViewById<TextView>(ViewIds.punchCardErrorText).text = itemView.resources.getString(R.string.punchCard_error_body)
                    itemView.findViewById<ImageView>(ViewIds.punchCardErrorImage).setImageResource(R.drawable.ic_punchcard_internal_problem)
                    itemView.findViewById<TextView>(ViewIds.punchCardTryAgain).visibility = View.VISIBLE
                    // The retry click only calls the adapter's tryAgainListener.
                    itemView.findViewById<TextView>(ViewIds.punchCardTryAgain).setOnClickListener {
                        tryAgainListener()
                    }
                }
            }
        }
    }

}
