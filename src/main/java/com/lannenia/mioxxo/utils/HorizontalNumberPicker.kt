/*
 * Compound horizontal view that shows an integer amount between a minus and a plus image button.
 * It inflates its layout and reads optional max, min and text-size attributes. Each default click
 * handler steps the shown value by one, clamps it to min..max, writes it back and passes it to the
 * lambda listener. getValue and setValue parse and write the same TextView. setEnabled swaps icons
 * and clickability.
 */
package com.lannenia.mioxxo.utils

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.eldevex.oxxo_core.delivery.products.model.Product
import com.lannenia.mioxxo.R

class HorizontalNumberPicker @JvmOverloads constructor(context: Context?, attr: AttributeSet?): LinearLayout(context, attr){

    private val MIN_AMOUNT_DEFAULT = 0
    private val MAX_AMOUNT_DEFAULT = 99
    private val TEXT_SIZE_DEFAULT = 15f

    /**
     * Source and target of every value read or written; getValue parses its text rather than
     * keeping a separate counter.
     */
    private var et_number: TextView? = null
    private lateinit var btn_plus: ImageView
    private lateinit var btn_less: ImageView
    private var horizontalNumberPickerListener: HorizontalNumberPickerListener? = null

    private var max = MAX_AMOUNT_DEFAULT
    private var min = MIN_AMOUNT_DEFAULT
    private var amountTextSize = TEXT_SIZE_DEFAULT

    private var product: Product? = null
    /**
     * Called by button_handler with the clamped value after every click on either default handler.
     */
    private var listener: ((Int) -> Unit)? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.featured_product_number_picker, this, true)

        et_number  = findViewById(R.id.text_amount_products)
        btn_plus = findViewById(R.id.btn_more_products)
        btn_plus.setOnClickListener(button_handler(1))

        btn_less = findViewById(R.id.btn_less_products)
        btn_less.setOnClickListener(button_handler(-1))

        orientation = HORIZONTAL

        attr?.also {
            context?.theme?.obtainStyledAttributes(
                it,
                R.styleable.HorizontalNumberPicker,
                0, 0
            )?.apply {
                // Only the attributes actually set in XML are visited, so unset ones keep their
                // defaults.
                for (i in 0 until indexCount) {
                    val index = getIndex(i)
                    // Styleable indices: 0 text size, 1 max amount, 2 min amount
                    when (index) {
                        1 -> {
                            max = getInteger(index, MAX_AMOUNT_DEFAULT)
                        }
                        2 -> {
                            min = getInteger(
                                index,
                                MIN_AMOUNT_DEFAULT
                            )
                        }
                        0 -> {
                            amountTextSize =
                                getDimensionPixelSize(index, TEXT_SIZE_DEFAULT.toInt())
                                    .toFloat()
                            // Pixel units are used here; setSize instead goes through
                            // TextView.textSize, which takes scaled-pixel units.
                            et_number?.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountTextSize)
                        }
                    }
                }
            }
        }
    }

    fun addHorizontalNumberPickerListener(listener: HorizontalNumberPickerListener){
        horizontalNumberPickerListener = listener
    }

    /**
     * The "pz" suffix that setValue adds for fruit or vegetables is dropped first. Text that does
     * not parse as an Int yields 0 rather than throwing.
     */
    fun getValue(): Int = try {
        // If et_number is null, the safe call yields null and toString gives "null", which fails
        // toInt and returns 0.
        et_number?.text.toString().removeSuffix("pz").toInt()
    }catch (e: Throwable){
        e.toString()
        0
    }

    /**
     * Scaling only transforms drawing, so the buttons keep their measured layout size.
     */
    fun setButtonsScale(scale: Float){
        btn_less.scaleX = scale
        btn_less.scaleY = scale

        btn_plus.scaleX = scale
        btn_plus.scaleY = scale
    }

    override fun setEnabled(enabled: Boolean) {
        if(enabled){
            btn_plus.apply {
                setImageResource(R.drawable.ic_plus_icon_blue)
                isClickable = true
            }

            btn_less.apply {
                setImageResource(R.drawable.ic_minus_icon_blue)
                isClickable = true
            }
        }else{
            btn_plus.apply {
                setImageResource(R.drawable.ic_plus_icon_gray)
                isClickable = false
            }

            btn_less.apply {
                setImageResource(R.drawable.ic_minus_icon_gray)
                isClickable = false
            }
        }
        // Button clicks are blocked through isClickable above, not through this layout's enabled
        // flag.
        super.setEnabled(enabled)
    }

    fun setListener(listener: (Int) -> Unit){
        this.listener = listener
    }

    /**
     * Replaces the default handler, so that button no longer clamps, updates the text or calls the
     * lambda listener.
     */
    fun setMinusListener(listener: View.OnClickListener){
        btn_less.setOnClickListener(listener)
    }

    fun setPlusListener(listener: OnClickListener){
        btn_plus.setOnClickListener(listener)
    }

    fun setSize(size: Float){
        et_number?.textSize = size
    }

    fun setValue(value: Int, isFruitOrVegetable: Boolean = false){
        // Negative values leave the current text as it is; non-negative values are not clamped to
        // min..max and do not call the listener.
        if(value >= 0) {
            et_number?.apply {
                if(isFruitOrVegetable) {
                    this.text = "${value}pz"
                }else{
                    this.text = value.toString()
                }
            }
        }
    }

    /**
     * Must be inner to read getValue, min, max and listener from the picker.
     */
    inner class button_handler(
        private val initDiff: Int
    ) : View.OnClickListener{
        override fun onClick(v: View?) {
           // Example: text "3pz" and plus gives 4, written back as "4" without the suffix; at 99
           // plus gives 100, clamped to 99.
           var newValue = getValue() + initDiff

            if(newValue < min){
                newValue = min
            }else if(newValue > max){
                newValue = max
            }
            et_number?.text = newValue.toString()

            // Called even when clamping leaves the value unchanged, e.g. minus at 0.
            listener?.invoke(newValue)
        }
    }

    interface HorizontalNumberPickerListener{
        fun onProductQuantityUpdated(product: Product, categoryPosition: Int, productIndex: Int, performShakeAnimation: Boolean, isAddition: Boolean)
    }
}
