package ui.slider

import com.lannenia.mioxxo.R

/** The how-to picture of the onboarding. */
class TutorialSlideFragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
