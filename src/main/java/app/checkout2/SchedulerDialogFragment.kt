/*
 * Shows a bottom-anchored dialog where the user picks a delivery slot. The slots come in as
 * serialized arguments and are grouped into one tab per distinct day, and the selected tab decides
 * which slots the SlotAdapter lists. onViewCreated reads the arguments before setupViews builds
 * the tabs and list, and setupViews relies on those fields being set. Each tab label joins a day
 * name (or the localized "today" word) with the day and month, and toApiDate turns that label back
 * into a yyyy-MM-dd string used to filter slots by their from field. Accepting posts an index into
 * the full slot list as the "schedulerRequest" fragment result.
 */
package app.checkout2

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.checkout.SlotAdapter
import app.resources.ViewIds
import com.google.android.material.tabs.TabLayout
import com.eldevex.oxxo_core.delivery.orders.model.ProductsLiquor
import com.eldevex.oxxo_core.delivery.orders.model.Slots
import com.lannenia.mioxxo.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SchedulerDialogFragment : DialogFragment() {
    private lateinit var scheduleHourAdapter: SlotAdapter
    /**
     * Holds the full-list index of the first slot of the shown day, with -1 meaning none recorded
     * yet. filterSlotsForDay only writes it while it is -1, so callers reset it before filtering a
     * new day.
     */
    private var selectedIndex: Int = -1
    private lateinit var currentSelectedDay: String
    private lateinit var coverageId: String
    private var slotsList: ArrayList<Slots> = ArrayList()
    private var productsLiquor: ArrayList<ProductsLiquor> = ArrayList()

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * Converts a tab label into yyyy-MM-dd. A label containing the "today" word maps to the
     * current date. Any other label keeps only the text after its newline, which is the "dd MMM"
     * part, gets a year from resolveFullDate and is parsed as "dd MMM yyyy".
     */
    private fun toApiDate(datesList: List<Slots>, selectedDay: String): String {
        val todayWord = getString(R.string.transactionHistoryScreen_today_label)
        val chosenDate: Date = if (selectedDay.contains(todayWord)) {
            Calendar.getInstance().time
        } else {
            val simpleDate = selectedDay.substring(selectedDay.indexOf('\n') + 1, selectedDay.length)
            val date = resolveFullDate(datesList, simpleDate)
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).parse(date) as Date
        }

        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(chosenDate)
    }

    // Appends the year of the last slot whose day matches the first two characters of simpleDate
    private fun resolveFullDate(datesList: List<Slots>, simpleDate: String): String {
        var resolvedDate = simpleDate
        datesList.forEach {
            // Looks for the two-digit day between a dash and the T, for example "-12T" for a label
            // starting "12". Because only the day of the month is compared, slots in different
            // months with the same day all match, and the last match supplies the year.
            if (it.from?.contains("-" + simpleDate.substring(0, 2) + "T") == true) {
                resolvedDate = simpleDate + " " + it.from!!.substring(0, 4)
            }
        }
        return resolvedDate
    }

    /**
     * Keeps the first-seen order and drops duplicates, so there is one key per calendar day. Slots
     * whose from is null are skipped. The first '.' in the formatted string is removed, so the key
     * has the "dd MMM yyy" shape with no period in the month.
     */
    private fun distinctDayKeys(dates: List<Slots>): List<String> {
        val datesKey = arrayListOf<String>()
        dates.forEachIndexed { index, model ->
            val date = model.from?.let { formatDateForTab(it) }
            if (date != null) {
                val dateKey = if (date.indexOf('.') == -1) date else date.substring(
                    0,
                    date.indexOf('.')
                ) + date.substring(date.indexOf('.') + 1, date.length)
                if (!datesKey.contains(dateKey)) {
                    datesKey.add(dateKey)
                }
            }

        }
        return datesKey
    }

    private fun formatDateForTab(sourceDate: String): String {
        // Parses only the leading date part of the slot's from value.
        val date = SimpleDateFormat(
            "yyy-MM-dd",
            Locale.getDefault()
        ).parse(sourceDate)
        var formattedDate: String? = null
        if (date != null) {
            formattedDate = SimpleDateFormat("dd MMM yyy", Locale.getDefault()).format(date)
        }

        // Falls back to "---" when parse returns null.
        return formattedDate ?: "---"
    }

    /**
     * Returns the "today" word when the date is today or parses to null, and otherwise the full
     * weekday name, for example "Monday" in an English locale.
     */
    private fun dayNameOrToday(sourceDate: String): String {
        val date = SimpleDateFormat(
            "dd MMM yyy",
            Locale.getDefault()
        ).parse(sourceDate)

        return if (date != null) {
            if (DateUtils.isToday(date.time)) {
                getString(R.string.transactionHistoryScreen_today_label)
            } else {
                SimpleDateFormat("EEEE", Locale.getDefault()).format(date)
            }
        } else {
            getString(R.string.transactionHistoryScreen_today_label)
        }
    }

    // Also remembers the index of the first matching slot in the full list
    private fun filterSlotsForDay(allDates: List<Slots>, selectedDay: String): ArrayList<Slots> {
        // Matches slots whose from contains the yyyy-MM-dd string produced by toApiDate, keeping
        // them in their original list order.
        val dateItems = arrayListOf<Slots>()
        val day = toApiDate(allDates, selectedDay)
        allDates.forEachIndexed { index, slot ->
            if (slot.from?.contains(day) == true) {
                dateItems.add(slot)
                if (selectedIndex == -1) {
                    selectedIndex = index
                }
            }
        }
        return dateItems
    }

    private fun setupViews() {
        // Picking a slot in the list also closes the dialog.
        scheduleHourAdapter = SlotAdapter { dismissDialog() }

        requireView().findViewById<RecyclerView>(ViewIds.rvScheduleHour).apply {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = scheduleHourAdapter
        }
        var numbersDate: String

        val dateKeys = distinctDayKeys(slotsList)
        with(requireView().findViewById<TabLayout>(ViewIds.dayTabs)) {
            removeAllTabs()
            dateKeys.forEach { date ->
                newTab().apply {
                    val dayName = dayNameOrToday(date)
                    // Drops the last five characters, which are the space and the four-digit year,
                    // so the label shows only "dd MMM".
                    numbersDate = date.substring(0, date.length - 5)
                    val nametab = "$dayName\n$numbersDate"
                    text = nametab
                }.also { addTab(it) }
            }
        }

        currentSelectedDay = requireView().findViewById<TabLayout>(ViewIds.dayTabs).getTabAt(0)?.text.toString()

        requireView().findViewById<TabLayout>(ViewIds.dayTabs).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Resets the index so the filter below records the first slot of the newly
                    // selected day.
                    selectedIndex = -1
                    currentSelectedDay = it.text.toString()

                    // The slot data is replaced first and the adapter is then told which day label
                    // is active.
                    scheduleHourAdapter.updateData(
                        filterSlotsForDay(slotsList, currentSelectedDay),
                        productsLiquor,
                        requireActivity(),
                        coverageId
                    )
                    scheduleHourAdapter.updateDay(currentSelectedDay)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })

        // With no day keys the list starts empty, so a label that is not a real date is never
        // filtered.
        val firstDay = if (dateKeys.isEmpty()) arrayListOf() else filterSlotsForDay(slotsList, currentSelectedDay)

        scheduleHourAdapter.updateData(
            firstDay,
            productsLiquor,
            requireActivity(),
            coverageId
        )

        requireView().findViewById<AppCompatButton>(ViewIds.schedulerAcceptButton).setOnClickListener {
            // Adds the day's starting index in the full list to the row picked within that day.
            // For example, a start of 4 and row 1 gives 5. This equals the picked slot's full-list
            // index when the day's slots are contiguous.
            val index = selectedIndex + scheduleHourAdapter.getSelectedPosition()
            parentFragmentManager.setFragmentResult("schedulerRequest", bundleOf("selectedSchedule" to index))
            dismissDialog()
        }

        requireView().findViewById<View>(ViewIds.handle).setOnClickListener { dismissDialog() }
        currentSelectedDay = getString(R.string.transactionHistoryScreen_today_label)
    }

    companion object {
        /**
         * Stores the arguments under the same keys that onViewCreated reads back.
         */
        fun newInstance(coverageId: String, dataSlots: ArrayList<Slots>, dataProductsLiquor: ArrayList<ProductsLiquor>) =
            SchedulerDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("coverageId", coverageId)
                    putSerializable("slotsList", dataSlots)
                    putSerializable("productsLiquor", dataProductsLiquor)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.delivery_scheduler_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        // Before super.onResume, sets the window to the full display width with wrapped height, a
        // transparent background and bottom gravity.
        val params = dialog?.window
        val point = Point()

        params?.apply {
            windowManager?.defaultDisplay?.getSize(point)
            val width = point.x
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These keys must match the ones used in newInstance. Reading them here, before
        // setupViews, ensures the fields are set when the tabs and list are built.
        coverageId = arguments?.getString("coverageId", "")!!
        slotsList = arguments?.getSerializable("slotsList") as ArrayList<Slots>
        productsLiquor = arguments?.getSerializable("productsLiquor") as ArrayList<ProductsLiquor>
        setupViews()
    }
}
