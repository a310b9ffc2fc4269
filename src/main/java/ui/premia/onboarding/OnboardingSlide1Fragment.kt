/*
 * Shows one onboarding slide. The fragment inflates its own layout, and once the view exists it
 * fills the title TextView with a string resource parsed as HTML in compact mode, so markup in
 * that resource appears as styled text.
 */
package ui.premia.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class OnboardingSlide1Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_premia_onboarding_slide1, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The resource is read as a plain String, and fromHtml then turns its tags into spans for
        // the TextView.
        val htmlString = getString(R.string.onboarding_newfeature_slide1)
        requireView().findViewById<TextView>(ViewIds.tvPremiaOnboardingTitle).text =
            HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
