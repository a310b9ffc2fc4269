/*
 * Draws a punch card as a row of slots, one per entry in items, each checked against the same
 * score and total. onBindViewHolder passes the slot's item to bindPunch as its index. bindPunch
 * then decides whether that slot shows a stamp, an empty punch with a number, an ellipsis or the
 * goal.
 */
package app.adapters3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds

import com.lannenia.mioxxo.R

class PunchcardAdapter(private val items: List<Int>, private val  score:Int, private val total:Int):
    RecyclerView.Adapter<PunchcardAdapter.PunchcardViewHolder>() {

    class PunchcardViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * When total is 9 or more, slots are first drawn plainly, and then slots 5, 6 and 7 are
         * overwritten to shorten the card. A slot is stamped when current is at least index + 1,
         * so slot 0 is stamped from the first punch on.
         */
        fun bindPunch(index: Int, current: Int, total: Int) {
            if (total >= 9){
                if (current >= index + 1) {
                    itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                        .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punch_selloxxos))
                }
                else {
                    itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = (index + 1).toString()
                    itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                        .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                }
                // Slot 7 always shows the goal on an empty punch and overrides its stamp; with
                // total 12 it still reads 12 when current is 12.
                if(index == 7){
                    itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = total.toString()
                    itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                        .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                }
                // With one punch left or none, only slot 7 is touched, so slot 6 keeps its stamp or
                // number.
                if((current + 1) >= total){
                    if (index == 7) {
                        itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = total.toString()
                        itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                    }
                }else{
                    // With two punches left, slot 6 shows the next punch number; for total 10 and
                    // current 8, slots 0 to 5 are stamped, slot 6 shows 9 and slot 7 shows 10.
                    if(current + 2 == total){
                        if (index == 6) {
                            itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = (current + 1).toString()
                            itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                        }
                        if (index == 7) {
                            itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = total.toString()
                            itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                        }
                    }else{
                        // With three or more punches left, slot 6 becomes an ellipsis with its
                        // image hidden; for total 10 and current 3, slots 3 to 5 read 4, 5 and 6.
                        if (index == 6) {
                            itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = "..."
                            itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                            itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                                .setVisibility(View.INVISIBLE)
                        }
                        // From five punches on, slot 5 shows the next number instead of its stamp;
                        // for total 12 and current 6, slot 5 reads 7.
                        if(current >= 5 && index == 5){
                            itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = (current + 1).toString()
                            itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                                .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                        }
                    }
                }
            }
            else {
                // When total is below 9, slots past total are not set here; for total 5 and
                // current 2, slots 2 to 4 read 3, 4 and 5.
                if (current >= index + 1) {
                    itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                        .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punch_selloxxos))
                }
                else {
                    if(index + 1 <= total)
                    {
                        itemView.findViewById<TextView>(ViewIds.tvScorePunchcard).text = (index + 1).toString()
                        itemView.findViewById<ImageView>(ViewIds.ivImagePunchcard)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_punchempty))
                    }
                }

            }

        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PunchcardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circular_punchcard, parent, false)
        return PunchcardViewHolder(view)
    }

    override fun onBindViewHolder(holder: PunchcardViewHolder, position: Int) {
        // The item at the holder's position is the slot index, so items decides which punch
        // numbers appear.
        holder.bindPunch(items[holder.adapterPosition], score, total)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Set when the adapter is attached to a RecyclerView, and null before that.
     */
    var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
}
