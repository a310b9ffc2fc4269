/*
 * Draws exclusive experiences with the dashboard's card code instead of binding views itself:
 * createView inflates the card layout, and bindView converts each ExclusiveExperienceData into the
 * dashboard's ExclusiveExperiences model and hands it, with the row and a click callback, to the
 * dashboard's view holder.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eldevex.oxxo_core.experiencias.model.ExclusiveExperienceData
import com.eldevex.oxxo_core.oxxo_services.model.ExclusiveExperiences
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import app.adapters3.ExperiencesAdapter as DashboardExperiencesAdapter

/**
 * The list of AllExperiencesActivity: each ExclusiveExperienceData is drawn as the dashboard's
 * experience card (app.adapters3.ExperiencesAdapter's row), and a tap on the card reaches the click
 * listener with the item.
 */
class ExperiencesAdapter(context: Context) : GenericRecyclerViewAdapter<Any>(context, null) {

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View =
        LayoutInflater.from(context).inflate(R.layout.exclusive_experiences_item, viewGroup, false)

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        // Any item that is not an ExclusiveExperienceData, null included, leaves the row unbound.
        val experience = item as? ExclusiveExperienceData ?: return
        val row = viewHolder.getView() ?: return
        // A new dashboard holder wraps the row on every bind; its click callback routes to
        // onChildClick with this position and item.
        DashboardExperiencesAdapter.ExperienceViewHolder(row).bind(experience.toExclusiveExperiences(), {
            viewHolder.onChildClick(row, position, experience)
        }, itemCount)
    }

    /**
     * Arguments are positional, so their order must match the ExclusiveExperiences constructor;
     * the eighth is always an empty list, filled from nothing in ExclusiveExperienceData.
     */
    private fun ExclusiveExperienceData.toExclusiveExperiences() = ExclusiveExperiences(
        alias, description, id, img, title, type, isEnable, emptyList(), stage, destinationURL,
        openType, countdown, target, opt_in, show_winners, is_finished, user_balance, exchange_unit
    )
}
