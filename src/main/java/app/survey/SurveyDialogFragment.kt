/*
 * Shows a survey as a full-width dialog pinned to the bottom of the screen, transparent behind its
 * layout. onViewCreated wires the submit button, the options list and the observers, then asks the
 * view model for the survey. The survey state fills the title, the options and the submit button.
 * The options adapter turns submit on and off as an option is selected, and a tap sends the
 * selected option's id and name. The answer state drives the button spinner; success shows a toast
 * and dismisses the dialog. A load error dismisses the dialog, while a submit error only shows a
 * toast.
 */
package app.survey

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.BottomNavigationVariant
import app.resources.ViewIds
import app.survey2.SurveyViewModel
import app.survey3.SurveyOptionsAdapter
import tracking.ScreenTrackable
import com.google.android.gms.analytics.Tracker
import com.eldevex.oxxo_core.coming_soon.model.SurveyModelResponse
import com.eldevex.oxxo_core.coming_soon.model.SurveySendAnswerResponse
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.UiModel
import errors.ApiError
import com.lannenia.mioxxo.utils.showErrorToast
import com.lannenia.mioxxo.utils.showSuccessToast
import javax.inject.Inject

class SurveyDialogFragment : DialogFragment(), ScreenTrackable {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and created lazily, so viewModelFactory must be injected before
     * onViewCreated first touches it.
     */
    private val viewModel: SurveyViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[SurveyViewModel::class.java]
    }

    /**
     * Built with the fragment, but its callback calls requireView, so it must only report
     * selections while the view exists. A selection enables submit at full opacity, and clearing
     * it dims and disables the button.
     */
    private val adapter: SurveyOptionsAdapter = SurveyOptionsAdapter { isSelected: Boolean ->
        requireView().findViewById<TextView>(ViewIds.tvSurveySubmit).apply {
            alpha = if (isSelected) 1.0f else 0.5f
            isEnabled = isSelected
        }
    }

    var analytics: Tracker? = null

    companion object {

        fun newInstance(): SurveyDialogFragment = SurveyDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.survey_dialog_fragment, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {

        // The window width is set to the display width, the height wraps the content and gravity
        // pins the dialog to the bottom. The transparent background lets the layout's own shape
        // show. This runs before super.onResume, on every resume.
        val window: Window? = dialog?.window
        val size = Point()

        window?.windowManager?.defaultDisplay?.getSize(size)
        val width = size.x

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(ViewIds.tvSurveySubmit)
            .setOnClickListener(::onSubmitClick)

        setupRecyclerView()
        observeViewModel()

        viewModel.loadSurveyIfIdle()

    }

    private fun observeViewModel() {
        viewModel.surveyState.observe(this, this::onSurveyUiModel)
        viewModel.answerState.observe(this, this::onSubmitUiModel)
    }

    private fun onSurveyUiModel(surveyUiModel: UiModel<ApiError, SurveyModelResponse>?) {
        // A null model is ignored. The progress bar follows showProgress on every emission.
        surveyUiModel ?: return
        requireView().findViewById<ProgressBar>(ViewIds.pbSurvey).visibility =
            if (surveyUiModel.showProgress) View.VISIBLE else View.GONE

        surveyUiModel.showSuccess?.let { event ->
            val response = event.consume()
            requireView().findViewById<TextView>(ViewIds.tvSurveyTitle).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvSubtitleLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvSurveySubmit).visibility = View.VISIBLE
            // The subtitle label shows the survey's title; the options list comes from the survey
            // content.
            requireView().findViewById<TextView>(ViewIds.tvSubtitleLabel)?.text =
                response?.survey?.title
            adapter.setAnswers(response?.survey?.content?.options!!)
        }

        // A load error of either kind dismisses the dialog if it is visible and shows a generic
        // error toast when an activity is attached.
        if (surveyUiModel.showServerError != null || surveyUiModel.showClientError != null) {
            if (isVisible) {
                dismiss()
            }
            activity?.let {
                showErrorToast(
                    it,
                    getString(R.string.serverError_general_default),
                    true
                )
            }
        }
    }

    private fun onSubmitUiModel(response: UiModel<ApiError, SurveySendAnswerResponse>?) {
        response ?: return

        val button = requireView().findViewById<TextView>(ViewIds.tvSurveySubmit)
        val progressBar = requireView().findViewById<ProgressBar>(ViewIds.pbSubmitSurvey)

        // While the answer is being sent, the button is disabled, dimmed and emptied so the
        // spinner stands in for it. Otherwise its label and full opacity return.
        if (response.showProgress) {
            progressBar.visibility = View.VISIBLE
            button.isEnabled = false
            button.alpha = 0.5f
            button.text = ""
        } else {
            progressBar.visibility = View.GONE
            button.isEnabled = true
            button.alpha = 1.0f
            button.text = getString(R.string.giftsScreen_cell_shareButton)
        }

        button.isEnabled = !response.showProgress
        progressBar.isEnabled = response.showProgress

        // The success toast and dismissal happen only while the dialog is visible.
        response.showSuccess?.let { event ->
            event.consume()
            if (isVisible){
                activity?.showSuccessToast(
                    getString(R.string.newfeature_successful_message),
                    BottomNavigationVariant.HAS_BOTTOM_NAVIGATION.padding
                )
                dialog?.dismiss()
            }
        }

        // A submit error leaves the dialog open with the choice intact, so the user can submit
        // again.
        if (response.showServerError != null || response.showClientError != null)
            activity?.let {
                showErrorToast(
                    it,
                    getString(R.string.serverError_general_default),
                    true
                )
            }
    }

    private fun onSubmitClick(view: View) {
        // Reached only after the adapter has enabled the button for a selection.
        val selectedOption = adapter.getSelectedOption()
        viewModel.submitAnswer(selectedOption.id, selectedOption.name)
    }


    private fun setupRecyclerView() {
        // Starts dimmed and disabled until the adapter reports a selection.
        requireView().findViewById<TextView>(ViewIds.tvSurveySubmit).apply {
            alpha = 0.5f
            isEnabled = false
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvSurvey).apply {

            layoutManager = LinearLayoutManager(requireContext())

            // The qualified this is needed because inside apply, adapter would refer to the
            // RecyclerView's own property.
            this.adapter = this@SurveyDialogFragment.adapter
        }
    }
}
