package ui.slider

import com.lannenia.mioxxo.R

/** The last picture of the migration slides without delivery. */
class FinalSlideFragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
