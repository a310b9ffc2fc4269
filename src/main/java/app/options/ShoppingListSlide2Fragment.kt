/*
 * Shows the second shopping-list onboarding slide, whose only content set in code is a title
 * parsed from an HTML string resource.
 */
package app.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.fragment.app.Fragment
import app.ui.binding.ShoppingListSlide2Binding
import com.lannenia.mioxxo.R

/**
 * Onboarding slide with infomration about shopping list
 */
class ShoppingListSlide2Fragment : Fragment() {

    private var binding: ShoppingListSlide2Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the root is not attached here; the fragment manager
        // attaches the returned view.
        binding = ShoppingListSlide2Binding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().title.text = HtmlCompat.fromHtml(getString(R.string.onboarding_shoppingList_slide2), FROM_HTML_MODE_COMPACT)

    }

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView.
     */
    private fun requireBinding() = binding!!
}
