package ui.slider

import com.lannenia.mioxxo.R

/** The picture that announces the migration. */
class MigrationSlideFragment : ImageOnlySlideFragment(R.drawable.placeholder_image)
