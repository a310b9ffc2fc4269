/*
 * Builds fragment transactions for the location flow inside its host activity: the state list, the
 * city list for a chosen state, and a location confirmation dialog. The fragment manager and the
 * user profile are read from the activity once, when the navigator is built, so the dialog always
 * gets the profile captured at that moment.
 */
package app.location.flow

import androidx.fragment.app.FragmentManager
import app.cities.CitiesFragment
import app.cities.ConfirmLocationDialogFragment
import app.cities.StatesFragment
import com.eldevex.oxxo_core.location.model.State
import com.eldevex.oxxo_core.profile.model.UserProfile
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.ui.location.LocationFlowActivity
import com.lannenia.mioxxo.utils.navigateToSingleFragment
import javax.inject.Inject

class LocationNavigator @Inject constructor(
	locationNavigation: LocationFlowActivity
) {
	/**
	 * Both list screens are placed in the same statesFlowContainer view through this manager.
	 */
	private val fragmentManager: FragmentManager = locationNavigation.supportFragmentManager
	private val userProfile: UserProfile? = locationNavigation.getProfileData()

	fun showCitySelection(state: State) {
		val fragment = CitiesFragment.newInstance(state)

		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state, at the cost that it can be dropped if the activity is later restored.
		fragmentManager.navigateToSingleFragment(fragment, "CitySelectionFragment", true, R.id.statesFlowContainer).commitAllowingStateLoss()
	}

	fun showStateSelection() {
		val fragment = StatesFragment.newInstance()

		fragmentManager.navigateToSingleFragment(fragment, "StateSelectionFragment", false, R.id.statesFlowContainer).commitAllowingStateLoss()
	}

	fun showConfirmLocationDialog(cityId: String, cityName: String, stateName: String, shouldSendHome: Boolean) {
		val confirmDialog = ConfirmLocationDialogFragment.newInstance(cityId, cityName, stateName, shouldSendHome, userProfile)
		val transaction = fragmentManager.beginTransaction()

		// Added without a container view id, so it takes no place in the layout; the tag lets it
		// be found later with findFragmentByTag.
		transaction.add(confirmDialog, "CONFIRM_LOCATION_DIALOG")
		transaction.commitAllowingStateLoss()
	}
}
