/*
 * Shows the third onboarding slide. The view comes from its own layout, and after creation the
 * title TextView is filled with a string resource interpreted as compact-mode HTML, so the
 * resource's markup is displayed as styled text.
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

class OnboardingSlide3Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_premia_onboarding_slide3, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HTML tags in this resource are kept as text by getString and only become styling through
        // fromHtml below.
        val htmlString = getString(R.string.onboarding_newfeature_slide3)
        requireView().findViewById<TextView>(ViewIds.tvPremiaOnboardingTitle).text =
            HtmlCompat.fromHtml(htmlString, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
