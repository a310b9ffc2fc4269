/*
 * Shows a non-cancelable dialog of onboarding slides in a pager with dot tabs, and its button
 * reads Skip until the last slide, where it reads OK. newInstance stores the slides' class names
 * in the arguments, and setupViews rebuilds the fragments from them after the view is created.
 * Registering as the pager's page listener lets onPageSelected switch the button text. Pressing
 * the button dismisses the dialog and tells the activity-scoped view model to show login success.
 */
package app.dashboard3

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import app.adapters3.FragmentListPagerAdapter
import app.analytics3.AnalyticsTracker
import app.analytics3.EventNames
import tracking.ScreenTrackable
import app.viewmodel.DashboardViewModel

import com.lannenia.mioxxo.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_premia_onboarding.*

class OnboardingDialogFragment : DialogFragment(), ScreenTrackable, ViewPager.OnPageChangeListener {

    lateinit var adapter: FragmentListPagerAdapter

    @Inject
    lateinit var oxxolytics: AnalyticsTracker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    // Scoped to the activity, so it is shared with other fragments of the same activity;
    // viewModelFactory must be set before the first read.
    val viewModel: DashboardViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(DashboardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_premia_onboarding, container, false)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // With three slides, positions 0 and 1 show the Skip label and position 2 shows the OK
        // label.
        if (position == adapter.count - 1) {
            btnContinuar.text = getString(R.string.onboarding_newFeature_buttonLabelOK)
        } else {
            btnContinuar.text = getString(R.string.onboarding_newFeature_buttonLabelSkip)
        }
    }

    override fun onResume() {
        dialog?.window?.apply {
            val size = Point()
            val display = windowManager?.defaultDisplay
            display?.getSize(size)

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Back presses and taps outside cannot close the dialog, so the button is the only way
        // out.
        isCancelable = false
        // Sent on every resume, so returning to the dialog logs another screen view.
        oxxolytics.withScreen(EventNames.premiaOnboarding)
            .sendScreenView(includeUserData = true, includeDeviceData = true)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vpSlides.addOnPageChangeListener(this)
        setupViews()
    }

    fun setupViews() {
        // Missing or mistyped arguments give an empty list, and the pager then has no slides.
        val data = (arguments?.get(OnboardingDialogFragment.KEY) as? List<String> ?: listOf())
            .map { childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, it) }
        adapter = FragmentListPagerAdapter(childFragmentManager, data)

        // Adds one dot tab per slide before the pager is linked.
        for (i in data.indices) {
            tabDots.addTab(tabDots.newTab().apply { text = "" })
        }

        vpSlides.adapter = adapter
        tabDots.setupWithViewPager(vpSlides)
        btnContinuar.setOnClickListener {
            // Does not throw if the activity's state has already been saved.
            dismissAllowingStateLoss()
            viewModel.showLoginSuccess()
        }
    }

    companion object {

        private const val KEY = "data"
        val TAG = "PREMIA_ONBOARDING_DIALOG"

        /**
         * The slides' class names are stored under KEY, as fragments cannot go into the saved
         * state, and setupViews creates each slide anew from them.
         */
        fun newInstance(data: List<Fragment>) = OnboardingDialogFragment().apply {
            arguments = bundleOf(KEY to ArrayList(data.map { it.javaClass.name }))
        }
    }
}
