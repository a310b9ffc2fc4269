package ui.slider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.lannenia.mioxxo.R

/**
 * One page of the new-user onboarding's picture pager (PunchcardNewUserOnboardingActivity): the
 * picture fills the page; the texts go in the text pager beside it.
 */
abstract class ImageOnlySlideFragment(@DrawableRes private val imageRes: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_image_slide, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.imgOnboardingSlide).setImageResource(imageRes)
    }
}
