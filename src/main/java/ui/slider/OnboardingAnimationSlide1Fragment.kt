package ui.slider

import com.lannenia.mioxxo.R

/** Page 1 of the new-feature slideshow's inner (animation) pager (PunchcardNewFeatureOnboardingActivity). */
class OnboardingAnimationSlide1Fragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
