/*
 * Shows the fourth shopping-list onboarding slide by parsing an HTML string resource into its
 * title text.
 */
package app.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.fragment.app.Fragment
import app.ui.binding.OnboardingSlide4Binding
import com.lannenia.mioxxo.R

/**
 * Onboarding slide with infomration about shopping list
 */
class ShoppingListSlide4Fragment : Fragment() {

    /**
     * Holds the view binding only while a view exists; access goes through requireBinding, which
     * fails fast if it is null.
     */
    private var binding: OnboardingSlide4Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OnboardingSlide4Binding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Compact mode turns block-level HTML elements into single line breaks instead of blank
        // lines.
        requireBinding().title.text =
            HtmlCompat.fromHtml(getString(R.string.onboarding_shoppingList_slide4), FROM_HTML_MODE_COMPACT)
    }

    private fun requireBinding() = binding!!
}
