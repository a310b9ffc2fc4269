package ui.slider

import com.lannenia.mioxxo.R

/** The paying-in-store picture, shown when delivery is not available. */
class CashSlideFragment : ImageOnlySlideFragment(R.drawable.ic_punch_iconcoin)
