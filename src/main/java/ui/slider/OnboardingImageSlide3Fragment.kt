package ui.slider

import com.lannenia.mioxxo.R

/** The first picture of the migration slides. */
class OnboardingImageSlide3Fragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
