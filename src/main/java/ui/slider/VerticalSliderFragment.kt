/*
 * Shows one slide of a vertical slider with a title and an optional subtitle. The constructor
 * stores both strings in the fragment arguments, and the getters read them back after the layout
 * is inflated. An empty subtitle is hidden, and a non-empty one is shown.
 */
package ui.slider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.resources.ViewIds
import com.lannenia.mioxxo.R

class VerticalSliderFragment(title: String = "", subtitle: String = "") : Fragment() {

    // Kept in the arguments, which the system hands back to a slide it recreates.
    init { arguments = bundleOf("title" to title, "subtitle" to subtitle) }
    /**
     * Read from the arguments on every access, and a missing key reads as empty text.
     */
    private val title get() = requireArguments().getString("title").orEmpty()
    private val subtitle get() = requireArguments().getString("subtitle").orEmpty()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vertical_slider, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.textViewTitle).text = title
        // isInvisible keeps the subtitle's space in the layout rather than removing it.
        if (subtitle.isEmpty()) requireView().findViewById<TextView>(ViewIds.textViewSubtitle).isInvisible = true
        else {
            // Made visible again explicitly, because the same view can come back after being
            // hidden for an empty subtitle.
            requireView().findViewById<TextView>(ViewIds.textViewSubtitle).isVisible = true
            requireView().findViewById<TextView>(ViewIds.textViewSubtitle).text = subtitle
        }
    }

}
