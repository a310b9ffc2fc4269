/*
 * Shows a bottom sheet where the user picks a point or price range on a range slider and a sort
 * order, and, in the delivery flow, can also sort by name and mark promotions. The starting values
 * come from the arguments bundle that newInstance writes. After the activity is created,
 * setupFilters reads those values and wires up the slider, both radio groups, the promotion list
 * and both buttons. Apply and clear both report through the listener passed to setFilterListener
 * and then dismiss the sheet. Promotion choices are written straight into the activity-scoped
 * PromotionFilterViewModel, so they outlive the sheet.
 */
package evvarix.ui

import adapters.EvvaRixAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.promotions.viewmodels.PromotionFilterViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.slider.RangeSlider
import com.eldevex.oxxo_core.oxxo_filter.FilterByObject
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import com.lannenia.mioxxo.utils.OxxoFilterListenerInterface
import tracking.ScreenTrackable
import javax.inject.Inject

class EvvaRixSheet : BottomSheetDialogFragment(), ScreenTrackable {

    /**
     * Must be set through setFilterListener before either button is tapped. If it is not, the
     * lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var filterListener: OxxoFilterListenerInterface
    private var filtersChanged: Boolean = false
    /**
     * Copied from the arguments in setupFilters before any label is drawn. It then decides which
     * labels, radio groups and promotion views are used.
     */
    private var deliveryFlow: Boolean = false

    /**
     * The two listeners refer to each other. They are kept as fields so each one can detach the
     * other group's listener and then re-attach it after clearing that group.
     */
    private lateinit var rgListenerFirst: RadioGroup.OnCheckedChangeListener
    private lateinit var rgListenerSecond: RadioGroup.OnCheckedChangeListener

    /**
     * Initialized only in the delivery flow when the view model has at least one promotion. That
     * is why resetFilters checks isInitialized before using it.
     */
    private lateinit var oxxoFilterAdapter: EvvaRixAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.oxxo_filter_layout, container, false)

    /**
     * The sheet is forced to the expanded state when shown, so it does not open at the collapsed
     * peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener { dialogInterface ->
            expandBottomSheet(dialogInterface)
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * By this point onCreateView has inflated the layout, so every requireView lookup in
     * setupFilters finds its views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupFilters()
    }

    private fun setupFilters() {
        // Bundle.getInt returns 0 for a missing key. The values are converted to Float because
        // RangeSlider works in floats.
        val min = requireArguments().getInt("current_min").toFloat()
        val max = requireArguments().getInt("current_max").toFloat()
        val availablePoints = requireArguments().getInt("max_points_available").toFloat()
        // "order" has no default, so the !! throws if the caller omitted it. The priority falls
        // back to "price_offer" when absent.
        val orderType = requireArguments().getString("order")!!
        val filterPriority = requireArguments().getString("order_priority", "price_offer")
        deliveryFlow = requireArguments().getBoolean("delivery_flow", false)

        // Runs before the radio listeners are attached at the end of this method, so checking the
        // initial button does not clear the other group.
        selectOrderRadio(orderType, filterPriority)

        val rSlider = requireView().findViewById<RangeSlider>(R.id.rangeSlider)
        // This reads the slider's layout values. The labels are then overwritten below with the
        // argument values.
        updateRangeLabels(rSlider)
        rSlider.apply {
            // The slider spans 1 to the available points. For the slider to accept them, min and
            // max must lie in that range; for example, with 500 points available, a max of 600
            // falls outside.
            valueFrom = 1f
            valueTo = availablePoints
            setValues(min, max)
        }

        if (deliveryFlow) {
            requireView().findViewById<RadioGroup>(R.id.rgSecondFilter).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFirstFilter).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvFilterByMessage).text =
                    getString(R.string.filter_priceRange_label)
            requireView().findViewById<TextView>(R.id.tvFromPoints).text =
                    String.format(getString(R.string.filter_priceRange_initial), min.toInt())
            requireView().findViewById<TextView>(R.id.tvToPoints).text =
                    String.format(getString(R.string.filter_priceRange_final), max.toInt())

            // The promotions list is shared view-model state. The click listener below edits its
            // items in place.
            val promotionFilterList = filterViewModel.getPromotionFilter().promotions

            // Si no hay promociones
            if (promotionFilterList.isEmpty()) {
                setPromotionVisibility(View.GONE)
            } else {
                setPromotionVisibility(View.VISIBLE)

                val onClickElementListener =
                        object : GenericRecyclerViewAdapter.OnViewHolderClickListener<FilterByObject> {
                            override fun onClick(
                                    view: View,
                                    position: Int,
                                    item: FilterByObject?
                            ) {
                                // Finds the view-model item with the same promo and copies the
                                // clicked item's isSelected onto it. If no promo matches, nothing
                                // changes.
                                item?.let { updated ->
                                    filterViewModel.getPromotionFilter().promotions
                                            .find { original -> original.promo == updated.promo }
                                            ?.also { original -> original.isSelected = updated.isSelected }
                                }
                            }
                        }

                oxxoFilterAdapter =
                        EvvaRixAdapter(requireContext(), onClickElementListener)

                with(requireView()) {
                    findViewById<RecyclerView>(R.id.rvPromotionList).adapter = oxxoFilterAdapter
                    findViewById<RecyclerView>(R.id.rvPromotionList).layoutManager =
                            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                }

                // toList hands the adapter its own list. Later adds or removes in the view model
                // do not reach it.
                oxxoFilterAdapter.setNewContent(filterViewModel.getPromotionFilter().promotions.toList())
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvFromPoints).text =
                    String.format(getString(R.string.filter_sliderPlural_label), min.toInt())
            requireView().findViewById<TextView>(R.id.tvToPoints).text =
                    String.format(getString(R.string.filter_sliderPlural_label), max.toInt())
        }

        // Set listeners
        rSlider.addOnChangeListener(rangeSliderChangedListener)

        requireView().findViewById<TextView>(R.id.tvClearFilters).setOnClickListener {
            resetFilters()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnApplyFilters).setOnClickListener {
            // values[0] is the lower thumb and values[1] the upper one. toInt truncates any
            // fraction.
            val minPrice = requireView().findViewById<RangeSlider>(R.id.rangeSlider).values[0].toInt()
            val maxPrice = requireView().findViewById<RangeSlider>(R.id.rangeSlider).values[1].toInt()

            var filterOrder = ""
            var priority = ""

            // In the delivery flow, a checked price button sets the order and the "price_offer"
            // priority. Otherwise the priority is "name", and only A-Z gives "asc". For example,
            // with nothing checked in either group, the result is "name" and "desc". Outside the
            // delivery flow, the priority stays "".
            if (deliveryFlow) {
                if (requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                                .checkedRadioButtonId == R.id.rbMinusToMajor ||
                                requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                                        .checkedRadioButtonId == R.id.rbMajorToMinor
                ) {
                    filterOrder =
                            if (requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                                            .checkedRadioButtonId == R.id.rbMinusToMajor
                            )
                                    "asc"
                            else "desc"
                    priority = "price_offer"
                } else {
                    filterOrder =
                            if (requireView().findViewById<RadioGroup>(R.id.rgSecondFilter)
                                            .checkedRadioButtonId == R.id.rbAToZ
                            )
                                    "asc"
                            else "desc"
                    priority = "name"
                }
            } else {
                filterOrder =
                        if (requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                                        .checkedRadioButtonId == R.id.rbMinusToMajor
                        ) "asc"
                        else "desc"
            }

            // True when any value differs from 1, 1000, "asc" and "price_offer". Outside the
            // delivery flow the priority is "", so it is always true there.
            filtersChanged = minPrice != 1 ||
                    maxPrice != 1000 ||
                    filterOrder != "asc" ||
                    priority != "price_offer"

            // The final true marks an apply. resetFilters sends false with the "clean_filters"
            // priority.
            filterListener.onFilterApplied(filterOrder, minPrice, maxPrice, priority, true)

             dialog?.dismiss() // Cierra la ventana
        }

        // clearCheck reports -1, and that is ignored. Detaching before clearing stops the other
        // group's listener from firing and clearing this group, which would undo the user's
        // choice. Together the two listeners keep at most one button checked across both groups.
        rgListenerFirst = RadioGroup.OnCheckedChangeListener { radioGroup, i ->
            if (i != -1) {
                requireView().findViewById<RadioGroup>(R.id.rgSecondFilter)
                        .setOnCheckedChangeListener(null)
                requireView().findViewById<RadioGroup>(R.id.rgSecondFilter).clearCheck()
                requireView().findViewById<RadioGroup>(R.id.rgSecondFilter)
                        .setOnCheckedChangeListener(rgListenerSecond)
            }
        }

        // This mirrors rgListenerFirst. A real check in the second group clears the first group
        // without triggering rgListenerFirst.
        rgListenerSecond = RadioGroup.OnCheckedChangeListener { radioGroup, i ->
            if (i != -1) {
                requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                        .setOnCheckedChangeListener(null)
                requireView().findViewById<RadioGroup>(R.id.rgFirstFilter).clearCheck()
                requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                        .setOnCheckedChangeListener(rgListenerFirst)
            }
        }

        // Attached only after the initial selection, so that selection leaves the other group
        // alone.
        requireView().findViewById<RadioGroup>(R.id.rgFirstFilter)
                .setOnCheckedChangeListener(rgListenerFirst)
        requireView().findViewById<RadioGroup>(R.id.rgSecondFilter)
                .setOnCheckedChangeListener(rgListenerSecond)
    }

    /**
     * Created when the fragment is constructed, so it exists before setupFilters adds it. It
     * ignores fromUser, so the labels also follow programmatic changes such as setValues in
     * resetFilters.
     */
    private val rangeSliderChangedListener =
            RangeSlider.OnChangeListener { slider, value, fromUser ->
                updateRangeLabels(slider)
            }

    /**
     * design_bottom_sheet is the Material dialog's sheet container. The !! throws if it is not
     * found.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Not stored in the arguments. An instance the system recreates starts without a listener
     * until this is called again.
     */
    fun setFilterListener(oxxoFilterInterface: OxxoFilterListenerInterface) {
        filterListener = oxxoFilterInterface
    }

    /**
     * The strings depend on the flow. For example, a delivery slider at [1, 250] fills the
     * initial-price string with 1 and the final-price string with 250. Other flows use the
     * singular label for the lower value and the plural label for the upper one.
     */
    private fun updateRangeLabels(slider: RangeSlider) {
        if (deliveryFlow) {
            requireView().findViewById<TextView>(R.id.tvFromPoints).text =
                    String.format(getString(R.string.filter_priceRange_initial), slider.values[0].toInt())
            requireView().findViewById<TextView>(R.id.tvToPoints).text =
                    String.format(getString(R.string.filter_priceRange_final), slider.values[1].toInt())
        } else {
            requireView().findViewById<TextView>(R.id.tvFromPoints).text =
                    String.format(getString(R.string.filter_sliderSingular_label), slider.values[0].toInt())
            requireView().findViewById<TextView>(R.id.tvToPoints).text =
                    String.format(getString(R.string.filter_sliderPlural_label), slider.values[1].toInt())
        }
    }

    /**
     * With "price_offer", "asc" checks rbMinusToMajor and any other order checks rbMajorToMinor.
     * Any other priority maps "asc" to rbAToZ and everything else to rbZToA; for example, ("desc",
     * "name") checks rbZToA.
     */
    private fun selectOrderRadio(orderType: String, orderPriority: String) {
        if (orderPriority == "price_offer") {
            if (orderType == "asc") requireView().findViewById<RadioButton>(R.id.rbMinusToMajor).isChecked = true
            else requireView().findViewById<RadioButton>(R.id.rbMajorToMinor).isChecked = true
        } else {
            if (orderType == "asc") requireView().findViewById<RadioButton>(R.id.rbAToZ).isChecked = true
            else requireView().findViewById<RadioButton>(R.id.rbZToA).isChecked = true
        }
    }

    /**
     * Resets the slider to its full range and checks rbMinusToMajor. Through rgListenerFirst, that
     * check clears the name group. It then reports "clean_filters" and closes the sheet.
     */
    private fun resetFilters() {
        val currentMin = requireArguments().getInt("current_min").toFloat()
        val availablePoints = requireArguments().getInt("max_points_available").toFloat()
        requireView().findViewById<RangeSlider>(R.id.rangeSlider).setValues(1f, availablePoints)
        requireView().findViewById<RadioButton>(R.id.rbMinusToMajor).isChecked = true

        // The adapter only exists when promotions were shown
        if (deliveryFlow && this::oxxoFilterAdapter.isInitialized) {
            (oxxoFilterAdapter.list as List<FilterByObject>).forEach {
                it.isSelected = false
            }
            oxxoFilterAdapter.notifyDataSetChanged()

            filterViewModel.getPromotionFilter().promotions.forEach { it.isSelected = false }
        }

        // These are read back after setValues, so they equal 1 and the available points.
        val minPrice = requireView().findViewById<RangeSlider>(R.id.rangeSlider).values[0].toInt()
        val maxPrice = requireView().findViewById<RangeSlider>(R.id.rangeSlider).values[1].toInt()

        filterListener.onFilterApplied("asc", minPrice, maxPrice, "clean_filters", false)

        dialog?.dismiss()
    }

    /**
     * The label, sub-label, list and divider are always shown or hidden together.
     */
    private fun setPromotionVisibility(visibilityType: Int) {
        requireView().findViewById<TextView>(R.id.txtFilterByPromotionLabel).visibility = visibilityType
        requireView().findViewById<TextView>(R.id.txtFilterByPromotionSubLabel).visibility =
                visibilityType
        requireView().findViewById<RecyclerView>(R.id.rvPromotionList).visibility = visibilityType
        requireView().findViewById<View>(R.id.viewDivider1).visibility = visibilityType
    }

    companion object Companion {
        /**
         * The keys written here must match the ones read in setupFilters and resetFilters.
         */
        fun newInstance(
            orderType: String,
            currentMin: Int,
            currentMax: Int,
            maxPointsAvailable: Int,
            deliveryFlow: Boolean,
            orderPriority: String
        ): EvvaRixSheet {
            val newFragment = EvvaRixSheet()
            val arguments = Bundle()
            arguments.putString("order", orderType)
            arguments.putInt("current_min", currentMin)
            arguments.putInt("current_max", currentMax)
            arguments.putInt("max_points_available", maxPointsAvailable)
            arguments.putBoolean("delivery_flow", deliveryFlow)
            arguments.putString("order_priority", orderPriority)
            newFragment.arguments = arguments
            return newFragment
        }
    }

    /**
     * Must be injected before filterViewModel is first read, which happens in setupFilters when
     * the flow is delivery.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so promotion selections are shared with everything else that asks
     * this activity for the same view model.
     */
    private val filterViewModel: PromotionFilterViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(PromotionFilterViewModel::class.java)
    }
}
