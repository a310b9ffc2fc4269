/*
 * Shows coupons in one of three modes: one row per coupon, a single empty-state row, or a single
 * error row with a retry button. getItemViewType chooses the mode for every position from isError
 * and the coupon list. Until setCoupons is first called, the list is null and nothing is shown.
 * showErrorMessage switches to error mode but keeps the list, and the next setCoupons clears that
 * mode. Apply, retry and terms actions are passed back to the caller through the constructor
 * lambdas.
 */
package app.payment.amount

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.resources.ViewIds
import com.eldevex.oxxo_core.coupons.model.Coupon
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.inflate
import com.bumptech.glide.Glide

class CouponListAdapter(
    private val applyCouponListener: (coupon: Coupon, isApplying: Boolean) -> Unit,
    private val retryListener: () -> Unit,
    private val tycListener: (String,String) -> Unit,
    private val hideButton: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_COUPON = 1
        private const val VIEW_TYPE_EMPTY_STATE = 2
        private const val VIEW_TYPE_ERROR = 3
    }

    /**
     * Null means no list has been set yet. The count is then 0, so showErrorMessage called before
     * any setCoupons shows no error row either.
     */
    private var coupons: List<Coupon>? = null
    private var isError = false
    private var errorMessage: String? = null
    private var showButton = false
    private var stateMessage: String? = null
    private var clearField = false

    fun setShowButton(validation: Boolean) {
        this.showButton = validation
    }

    fun setClearField(validation: Boolean) {
        this.clearField = validation
    }

    /**
     * Clearing isError lets a newly loaded list replace an error row that is on screen.
     */
    fun setCoupons(coupons: List<Coupon>) {
        this.isError = false
        this.coupons = coupons
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Examples: five coupons without an error give 5 rows; an empty list gives 1 empty-state
        // row; an error with five coupons gives 1 error row; a null list gives 0.
        return coupons?.let { if (it.isEmpty().not() && isError.not()) it.size else 1 } ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The error check comes first, so it wins over an empty list. coupons!! is reached only
        // when getItemCount is non-zero, which needs a non-null list.
        return if (isError) VIEW_TYPE_ERROR
        else if (coupons!!.isEmpty()) VIEW_TYPE_EMPTY_STATE
        else VIEW_TYPE_COUPON
    }

    fun showErrorMessage(message: String) {
        errorMessage = message
        isError = true
        notifyDataSetChanged()
    }

    fun setState(
        show: Boolean,
        message: String?,
        clearField: Boolean
    ) {
        this.clearField = clearField
        this.showButton = show
        stateMessage = message
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Error rows get their message on every bind; their retry click is set once, when the
        // holder is created.
        when (getItemViewType(position)) {
            VIEW_TYPE_ERROR -> {
                holder.itemView.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
            }
            VIEW_TYPE_EMPTY_STATE -> (holder as EmptyStateViewHolder).bind()
            // Coupon rows have no header offset, so the position indexes the list directly.
            VIEW_TYPE_COUPON -> (holder as CouponViewHolder).bind(
                coupons!![position],
                applyCouponListener,
                tycListener,
                hideButton
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_EMPTY_STATE -> {
                createEmptyStateViewHolder(parent)
            }
            VIEW_TYPE_ERROR -> createErrorViewHolder(parent)

            VIEW_TYPE_COUPON -> {
                CouponViewHolder(parent.inflate(R.layout.coupon_list_item))
            }

            else -> {
                // Any unexpected view type falls back to a coupon row.
                CouponViewHolder(parent.inflate(R.layout.coupon_list_item))
            }
        }
    }

    private fun createErrorViewHolder(parent: ViewGroup) = ErrorViewHolder(
        parent.inflate(R.layout.error_view)
    ).apply {
        // Overrides the height declared by the inflated layout, so the single row takes only the
        // height its content needs.
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Sets the message that exists at creation time; onBindViewHolder refreshes it if a later
        // message arrives.
        itemView.findViewById<TextView>(ViewIds.errorMessage).text = errorMessage
        // Retry only calls back to the caller. The adapter stays in error mode until setCoupons
        // replaces the list.
        itemView.findViewById<TextView>(ViewIds.errorRetryButton).setOnClickListener { retryListener.invoke() }
    }


    /**
     * The empty-state content is fixed and set once here, which is why EmptyStateViewHolder.bind
     * has nothing to do.
     */
    private fun createEmptyStateViewHolder(parent: ViewGroup) = EmptyStateViewHolder(
        parent.inflate(R.layout.empty_state_view)
    ).apply {
        itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.findViewById<AppCompatImageView>(ViewIds.ivIconEmptyState)
            .setImageDrawable(ContextCompat.getDrawable(parent.context!!, R.drawable.ic_empty_state_coupons))
        itemView.findViewById<TextView>(ViewIds.tvEmptyStateTitle).text =
            parent.resources.getString(R.string.couponsScreen_title)
        itemView.findViewById<TextView>(ViewIds.tvEmptyStateMessage).text =
            parent.resources.getString(R.string.couponsScreen_text)
        itemView.findViewById<FrameLayout>(ViewIds.flmargin).visibility = View.VISIBLE
    }


    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            coupon: Coupon,
            itemClickListener: (coupon: Coupon, isApplying: Boolean) -> Unit,
            tycListener: (String,String) -> Unit,
            hideButton: Boolean,
        ) {
            itemView.apply {
                Glide.with(this).load(coupon.image).into(findViewById<ImageView>(ViewIds.ivCoupon))
                // hideButton uses INVISIBLE, which keeps the button's space, and leaves
                // DisabledButton untouched. Otherwise isRedeemable picks which one of the two
                // frames is visible. Both frames are set each time because holders are recycled
                // between coupons.
                if(hideButton){
                    findViewById<FrameLayout>(ViewIds.flStickyButton).visibility = View.INVISIBLE
                }else if(coupon.isRedeemable){
                    findViewById<FrameLayout>(ViewIds.DisabledButton).visibility = View.GONE
                    findViewById<FrameLayout>(ViewIds.flStickyButton).visibility = View.VISIBLE
                }else{
                    findViewById<FrameLayout>(ViewIds.DisabledButton).visibility = View.VISIBLE
                    findViewById<FrameLayout>(ViewIds.flStickyButton).visibility = View.GONE
                }
                findViewById<FrameLayout>(ViewIds.flStickyButton).setOnClickListener {
                    itemClickListener(coupon, true)
                }
                findViewById<LinearLayout>(ViewIds.llTermsConditionButton).setOnClickListener {
                    // A null tyc is passed on as an empty string, with the coupon code as the
                    // second argument.
                    tycListener(coupon.tyc ?: "",coupon.code)
                }
            }
        }
    }

    class EmptyStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
        }

    }

    class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
