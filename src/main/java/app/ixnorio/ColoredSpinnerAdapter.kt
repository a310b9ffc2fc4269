/*
 * Spinner adapter over a list of strings that styles its dropdown rows by position: the first row
 * gets its own text color and clickability, and every other row shares a second set.
 */
package app.ixnorio

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.lannenia.mioxxo.R

class ColoredSpinnerAdapter(context: Context,
                            @LayoutRes val layoutResource: Int,
                            val values: ArrayList<String>)
    : ArrayAdapter<String>(context, layoutResource, values){

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds only when the row layout inflates to a TextView.
        val view: TextView = super.getDropDownView(position, convertView,parent) as TextView
        // Both branches set the color and clickability because a recycled convertView keeps
        // whatever its previous position gave it.
        if(position == 0){
            view.isClickable = true
            view.setTextColor(ContextCompat.getColor(context, R.color.taupegray))
        }else{
            view.isClickable = false
            view.setTextColor(ContextCompat.getColor(context, R.color.outerspace))
        }
        return view
    }
}
