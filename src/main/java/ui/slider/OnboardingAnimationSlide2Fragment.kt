package ui.slider

import com.lannenia.mioxxo.R

/** Page 2 of the new-feature slideshow's inner (animation) pager (PunchcardNewFeatureOnboardingActivity). */
class OnboardingAnimationSlide2Fragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
