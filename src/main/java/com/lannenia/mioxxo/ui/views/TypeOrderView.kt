/*
 * Shows one store as a tappable card: the layout is inflated into this frame once, setTypeOrder
 * fills the image, coloured title and time line, and taps go to the registered callback. Taps do
 * nothing until setTypeOrder has stored a store with both a type and a time.
 */
package com.lannenia.mioxxo.ui.views

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.eldevex.oxxo_core.dashboard.model.Stores
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.ExcludeGenerated
import com.lannenia.mioxxo.utils.arrayIfNoNulls
import databinding.TypeOrderBinding
import com.bumptech.glide.Glide

@ExcludeGenerated
class TypeOrderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    private var _binding: TypeOrderBinding? = null
    /**
     * Throws if read while _binding is null; init assigns it, so it is set once construction
     * finishes.
     */
    private val binding: TypeOrderBinding
        get() = _binding!!
    private var stores: Stores? = null
    private var listener: ((Stores) -> Unit)? = null

    init {
        _binding = TypeOrderBinding.inflate(LayoutInflater.from(context), this, true)
        binding.clickArea.setOnClickListener { item -> handleClick(item) }
    }

    // Notifies the listener only when the store has both a type and a time
    private fun handleClick(item: View) {
        if (arrayIfNoNulls(stores?.type, stores?.time) != null) {
            listener?.invoke(stores!!)
        }
    }

    /**
     * Takes a Kotlin function that receives the current Stores.
     */
    fun setOnClickListener(listener: (Stores) -> Unit) {
        this.listener = listener
    }

   fun setTypeOrder(stores: Stores) {
        this.stores = stores

        Glide.with(context)
            .load(stores.image)
            .into(binding.image)

        binding.title.text = stores.title
        binding.title.setTextColor(
            if (stores.type.equals("GO", false)) {
                ContextCompat.getColor(context, R.color.new_red)
            } else {
                ContextCompat.getColor(context, R.color.type_order_super)
            }
        )
        // Shows the time label in grey and the time in bold dark text.
        binding.time.text = Html.fromHtml(
            "<font color=\"#8A9198\">${stores.titleTime}</font> <b><font color=\"#2E343B\">${stores.time}</font></b>"
        )
   }
}
