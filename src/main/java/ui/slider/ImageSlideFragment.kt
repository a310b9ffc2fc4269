package ui.slider

import com.lannenia.mioxxo.R

/** The onboarding's first picture: the app at a glance. */
class ImageSlideFragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
