package ui.slider

import com.lannenia.mioxxo.R

/** Picture 2 of the new-feature slideshow's main pager (PunchcardNewFeatureOnboardingActivity). */
class OnboardingImageSlide2Fragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
