/*
 * Binds a ranking list of mixed row kinds to a RecyclerView. Each row's view type is the layout
 * resource that createView inflates, chosen by the item's class. bindView then uses that same view
 * type to send the row to a binder. The user and others binders fill position, alias, grouped
 * points, team color and a movement arrow. The title row ignores its item and shows the adapter's
 * RankingTitleData.
 */
package app.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldevex.oxxo_core.events.model.AccountRankingPlace
import com.eldevex.oxxo_core.events.model.OthersRankingPlace
import com.eldevex.oxxo_core.events.model.TitleRankingPlace
import com.lannenia.mioxxo.R
import com.lannenia.mioxxo.utils.GenericRecyclerViewAdapter
import ui.ViewUtils

/**
 * Items are typed as Any because the list holds AccountRankingPlace, TitleRankingPlace and
 * OthersRankingPlace entries side by side.
 */
internal class RankingAdapter(
        context: Context,
        private val titleData: RankingTitleData
) : GenericRecyclerViewAdapter<Any>(context, null) {

    /**
     * Returns a layout id rather than a small index, so createView can inflate viewType directly.
     * Items of any other class get the others layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is AccountRankingPlace -> R.layout.layout_ranking_user_line_item
            is TitleRankingPlace -> R.layout.layout_ranking_titles_line_item
            is OthersRankingPlace -> R.layout.layout_ranking_line_item
            else -> R.layout.layout_ranking_line_item
        }
    }

    override fun createView(context: Context, viewGroup: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false)
    }

    override fun bindView(item: Any?, position: Int, viewHolder: ViewHolder) {
        item?.let {
            // Goes by view type, not by item class, so each cast below matches the layout chosen
            // in getItemViewType.
            when (getItemViewType(position)) {
                R.layout.layout_ranking_user_line_item -> bindUserItem(it as AccountRankingPlace, viewHolder)
                R.layout.layout_ranking_line_item -> bindOthersItem(it as OthersRankingPlace, viewHolder)
                // The title row's own item is not read; its text always comes from titleData,
                // given at construction.
                R.layout.layout_ranking_titles_line_item -> bindTitleItem(titleData, viewHolder)
            }
        }
    }

    private fun bindUserItem(rankingItem: AccountRankingPlace, viewHolder: ViewHolder) {
        val position = viewHolder.getView(R.id.txtPositionUserRankingItem) as TextView
        val pits = viewHolder.getView<View>(R.id.viewPitsColorUserRankingItem)
        val alias = viewHolder.getView(R.id.txtAliasUserRankingItem) as TextView
        val points = viewHolder.getView(R.id.txtPointsUserRankingItem) as TextView

        position.text = rankingItem.position.toString()
        alias.text = rankingItem.alias
        // Points use the default locale's grouping, so in an English locale 1234567 shows as
        // 1,234,567.
        points.text = String.format("%,d", rankingItem.points)
        // team must be a color string that Color.parseColor accepts, such as "#RRGGBB", or binding
        // throws.
        ViewUtils.setColor(pits, Color.parseColor(rankingItem.team))

        // A negative movement shows a down arrow and a positive one an up arrow. A viewType of 0
        // picks the "own" variant of either arrow.
        if (rankingItem.ranking_movement < 0) {
            if (rankingItem.viewType == 0) {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posdownown)
            } else {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posdown)
            }
        } else if (rankingItem.ranking_movement > 0) {
            if (rankingItem.viewType == 0) {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posupown)
            } else {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posup)
            }
        } else {
            // Recycled rows may still carry an arrow from an earlier binding, so no movement
            // clears the background explicitly.
            position.background = null
        }
    }

    private fun bindOthersItem(rankingItem: OthersRankingPlace, viewHolder: ViewHolder) {
        val position = viewHolder.getView(R.id.txtPositionRankingItem) as TextView
        val pits = viewHolder.getView<View>(R.id.viewPitsColorRankingItem)
        val alias = viewHolder.getView(R.id.txtAliasRankingItem) as TextView
        val points = viewHolder.getView(R.id.txtPointsRankingItem) as TextView

        position.text = rankingItem.position.toString()
        alias.text = rankingItem.alias
        points.text = String.format("%,d", rankingItem.points)
        ViewUtils.setColor(pits, Color.parseColor(rankingItem.team))

        if (rankingItem.ranking_movement < 0) {
            if (rankingItem.viewType == 0) {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posdownown)
            } else {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posdown)
            }
        } else if (rankingItem.ranking_movement > 0) {
            if (rankingItem.viewType == 0) {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posupown)
            } else {
                position.background = ContextCompat.getDrawable(context, R.drawable.ic_posup)
            }
        } else {
            // Unlike the user row, an unchanged other place gets the white item background rather
            // than none.
            position.background = ContextCompat.getDrawable(context, R.drawable.item_ranking_white_background)
        }

    }

    private fun bindTitleItem(title: RankingTitleData, viewHolder: ViewHolder) {
        val alias = viewHolder.getView(R.id.txtAliasRankingTitleItem) as TextView
        val points = viewHolder.getView(R.id.txtPointsRankingTitleItem) as TextView
        alias.text = title.contenderTitle
        // The upper-casing uses the default locale, so "puntos" shows as "# PUNTOS".
        points.text = "# ${title.mechanicTitle.toUpperCase()}"
    }

    /**
     * Headings for the title row: contenderTitle goes over the alias column and mechanicTitle over
     * the points column.
     */
    data class RankingTitleData(
            val contenderTitle: String,
            val mechanicTitle: String
    )
}
