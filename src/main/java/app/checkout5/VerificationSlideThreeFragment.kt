/*
 * Shows a fixed verification slide: its whole view is the inflated layout, with no arguments,
 * state or listeners.
 */
package app.checkout5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.lannenia.mioxxo.R

class VerificationSlideThreeFragment : Fragment() {
    /**
     * Passing false leaves attaching the view to container to the fragment manager.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_verification_slide_three, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
