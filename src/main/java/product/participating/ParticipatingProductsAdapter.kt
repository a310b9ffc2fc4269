/*
 * Shows participating products as cards, each with an image loaded by Glide and a name. The
 * adapter keeps firstPosition at 0 and recomputes lastPosition in getItemCount, then passes both
 * to each bind. There the card's start and end margins are set from its place in the list: 16 dp
 * outer margins at the ends and 8 dp gaps between cards.
 */
package product.participating

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.resources.ViewIds
import com.eldevex.oxxo_core.experiencias.model.products
import com.lannenia.mioxxo.R

class ParticipatingProductsAdapter() :
    RecyclerView.Adapter<ParticipatingProductsAdapter.ProductViewHolder>() {

    private var products: List<products> = emptyList()
    /**
     * The adapter never changes firstPosition itself, while lastPosition is overwritten whenever
     * getItemCount runs, so any value set on it from outside does not last.
     */
    var firstPosition: Int = 0
    var lastPosition: Int = 0

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // The end margin the layout gives the card, read before any bind changes it.
        private val layoutMarginEnd =
            (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0

        fun bind(
            product: products,
            position: Int,
            firstView: Int,
            lastView: Int
        ) {
            Glide
                .with(itemView.context)
                .load(product.urlImage)
                .into(itemView.findViewById<ImageView>(ViewIds.imgProductPartipating))

            itemView.findViewById<TextView>(ViewIds.nameProductPartipating).text =
                product.nameProduct

            // Density is kept as a float before scaling, so at 2.75 a 16 dp margin gives 44 px
            // and at 1.5 it gives 24 px; the result is cut to whole pixels when applied.
            var scale = itemView.resources.displayMetrics.density
            // Every branch sets both margins, so a recycled view never carries over the margins of
            // the position it showed before.
            when (position) {
                // When the list has a single item, firstView and lastView are both 0 and this
                // branch wins, so the card keeps the layout's end margin.
                firstView -> {
                    scale *= 16
                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginStart(
                        scale.toInt()
                    )
                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginEnd(
                        layoutMarginEnd
                    )
                    itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).requestLayout()
                }
                // The last card gets a 16 dp end margin and an 8 dp start gap; at density 3.0 that
                // is 48 px and 24 px.
                lastView -> {
                    val scal = scale * 16
                    scale *= 8

                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginEnd(
                        scal.toInt()
                    )

                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginStart(
                        scale.toInt()
                    )
                    itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).requestLayout()
                }
                else -> {
                    // Middle cards get only the 8 dp gap before them, and the layout's own end
                    // margin is restored.
                    scale *= 8
                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginStart(
                        scale.toInt()
                    )
                    (itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).layoutParams as? ViewGroup.MarginLayoutParams)?.setMarginEnd(
                        layoutMarginEnd
                    )
                    itemView.findViewById<CardView>(ViewIds.cardContentProducPartipating).requestLayout()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The view is inflated against parent to get its layout params but is not attached,
        // because RecyclerView attaches it itself.
        val inflater = LayoutInflater.from(parent.context)
        return ProductViewHolder(
            inflater.inflate(
                R.layout.item_product_participating,
                parent,
                false
            )
        )
    }

    /**
     * The list is replaced without notifying the adapter, so callers must send the notify
     * themselves for the rows to change.
     */
    fun setProducts(list: List<products>) {
        this.products = list
    }

    override fun getItemCount(): Int {
        // An empty list gives -1, which is never used because no row is bound. onBindViewHolder
        // relies on RecyclerView calling this before binding, so that lastPosition matches the
        // current list.
        lastPosition = products.size - 1
        return products.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products.get(position), position, firstPosition, lastPosition)
    }
}
