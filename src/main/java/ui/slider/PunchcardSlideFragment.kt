package ui.slider

import com.lannenia.mioxxo.R

/** The punch cards picture, shown when delivery is available. */
class PunchcardSlideFragment : ImageOnlySlideFragment(R.drawable.ic_icon_place_holder_punchcard)
