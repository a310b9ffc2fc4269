package ui.slider

import com.lannenia.mioxxo.R

/** The Premia card picture of the migration slides. */
class CardSlideFragment : ImageOnlySlideFragment(R.drawable.premiacard_placeholder)
