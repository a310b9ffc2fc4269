/*
 * Shows the third shopping-list onboarding slide. Its binding class and title view have different
 * names from the other slides, but it still only fills one text view from an HTML string resource.
 */
package app.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.fragment.app.Fragment
import app.ui.binding.FragmentShoppinglistOnboardingSlide3Binding
import com.lannenia.mioxxo.R

/**
 * Onboarding slide with infomration about shopping list
 */
class ShoppingListSlide3Fragment : Fragment() {

    private var binding: FragmentShoppinglistOnboardingSlide3Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentShoppinglistOnboardingSlide3Binding.inflate(inflater)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the old view hierarchy be collected while the fragment
        // instance itself remains.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding is set; the HTML is parsed again each time the
        // view is created.
        requireBinding().tvPremiaOnboardingTitle.text = HtmlCompat.fromHtml(
            getString(R.string.onboarding_shoppingList_slide3),
            FROM_HTML_MODE_COMPACT
        )
    }

    private fun requireBinding() = binding!!
}
