/*
 * Shows the plans of one operator in a bottom sheet and reports the plan the user picks. The
 * caller must call setSelectedOperator and setPlanSelectionListener before the sheet reaches
 * onActivityCreated. At that point the operator's id goes to viewModel.loadOptions and the
 * view-model's uiState is observed. handleState draws the success sections into a vertical list
 * once per event through consume(). Tapping a plan passes the operator and the plan's name to the
 * listener, then closes the sheet.
 */
package app.lanrelix.alias

import app.payment.amount.CarrierOptionsAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carrier.CarrierOptionsViewModel2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eldevex.oxxo_core.payments.model.CarrierOption
import com.eldevex.oxxo_core.quick_payments.model.Operator
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.plansSelectionInterface
import kotlinx.android.synthetic.main.fragment_selction_plan_quick_payment.*
import tracking.ScreenTrackable
import javax.inject.Inject

class PlansSelectionDialog: BottomSheetDialogFragment(), ScreenTrackable {

    /**
     * Must be injected before viewModel is first read, because the lazy block below uses it at
     * that moment, which is in onActivityCreated.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built on first access and scoped to this fragment through ViewModelProviders.of(this, …), so
     * later reads return the same instance.
     */
    private val viewModel: CarrierOptionsViewModel2 by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CarrierOptionsViewModel2::class.java)
    }
    /**
     * Both lateinit fields are read in onActivityCreated and in the plan click handler, so reading
     * either before its setter runs throws UninitializedPropertyAccessException.
     */
    private lateinit var planSelectionedInterface: plansSelectionInterface
    private lateinit var operatorSelected : Operator

    /**
     * Runs from the show listener, once the sheet's container view exists; the peek height is set
     * in pixels.
     */
    private fun showSheetPeek(dialog: DialogInterface?) {
        val sheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(sheet!!)
        behavior.peekHeight = 850
    }

    /**
     * Each part of the state is an event wrapper, and checking consumed before consume() keeps a
     * value LiveData delivers again (for example to a new observer) from acting twice.
     */
    private fun handleState(state: CarrierOptionsViewModel2.CarrierOptionsScreenUiModel?){
        if(state == null){
            return
        }

        val showProgress = state.showProgress

        val showPlans = state.showSuccess
        if(showPlans!=null && !showPlans.consumed){
            val showPlansState = showPlans.consume()
            // consume() may yield null, in which case the list is left as it was.
            showPlansState?.let { showPlans(showPlansState.sections) }
        }

        val showServerError = state.showServerError
        showServerError?. let{
            if(!showServerError.consumed){
                showServerError.consume()
            }
        }

        val showClientError = state.showClientError
        showClientError?. let{
            if(!showClientError.consumed){
                showClientError.consume()
            }
        }

    }

    /**
     * Builds a fresh adapter and layout manager on every call, replacing whatever rvPlans held. It
     * needs the inflated view because rvPlans is a synthetic view lookup.
     */
    fun showPlans(list: List<CarrierOption>){
        val carrierOptionsAdapter = CarrierOptionsAdapter(
                clickListener = { carrierOption ->
                    planSelectionedInterface.planSelected(operatorSelected, carrierOption.name)
                    dismiss()
                }
        )

        rvPlans.also {
            it.layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false
            )
            it.adapter = carrierOptionsAdapter
        }

        carrierOptionsAdapter.setCarriers(list)

    }

    /**
     * Must be called before the sheet is shown, since a plan tap calls this listener without a
     * null check.
     */
    fun setPlanSelectionListener(planSelectionedInterface: plansSelectionInterface) {
        this.planSelectionedInterface = planSelectionedInterface
    }

    /**
     * Must be called before onActivityCreated, which reads this operator's id to load its plans.
     */
    fun setSelectedOperator(operatorSelected: Operator) {
        this.operatorSelected = operatorSelected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A sheet the system recreated has lost its operator and listener, so it closes at once.
        if (savedInstanceState != null) return dismiss()
        // Loading starts before the observer is attached; the observer still receives the latest
        // state whenever it arrives.
        viewModel.loadOptions(operatorSelected.id)
        // The dialog's view lifecycle, not the activity, is the lifecycle owner of this observer.
        viewModel.uiState.observe(viewLifecycleOwner, Observer { handleState(it) })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_selction_plan_quick_payment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The superclass builds a BottomSheetDialog, which this cast and the one in showSheetPeek
        // rely on.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The show listener waits until the dialog is on screen, so the design_bottom_sheet
        // container can be found.
        dialog.setOnShowListener {
            showSheetPeek(it)
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        // The argument bundle holds a fixed placeholder value, not the given parameter.
        fun newInstance(searchContent: String) =
                PlansSelectionDialog().apply {
                    arguments = Bundle().apply {
                        putSerializable("TAE_OPERATORS_OBJECT_PARAMS", "AGREGAR LISTA")
                    }
                }
    }
}
