package ui.slider

import com.lannenia.mioxxo.R

/** Picture 1 of the new-feature slideshow's main pager (PunchcardNewFeatureOnboardingActivity). */
class OnboardingImageSlide1Fragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
