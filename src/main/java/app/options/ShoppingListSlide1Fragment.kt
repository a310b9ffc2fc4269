/*
 * Shows the first shopping-list onboarding slide: a single title text built from an HTML-formatted
 * string resource.
 */
package app.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.fragment.app.Fragment
import app.ui.binding.ShoppingListSlide1Binding
import com.lannenia.mioxxo.R

/**
 * Onboarding slide with infomration about shopping list
 */
class ShoppingListSlide1Fragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; it is set back to null so the
     * destroyed view hierarchy is not kept alive while the fragment lives on.
     */
    private var binding: ShoppingListSlide1Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ShoppingListSlide1Binding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FROM_HTML_MODE_COMPACT parses the resource's HTML tags into styled text and separates
        // block elements with single line breaks.
        requireBinding().title.text = HtmlCompat.fromHtml(getString(R.string.onboarding_shoppingList_slide1), FROM_HTML_MODE_COMPACT)
    }

    private fun requireBinding() = binding!!
}
