/*
 * Copies a SponsorsCardsModel's userCardsList into a new ArrayList, keeping order; an empty list
 * gives an empty result.
 */
package app.profile3

import com.eldevex.oxxo_core.profile.model.SponsorsCardsModel
import com.eldevex.oxxo_core.profile.model.UserCards

fun SponsorsCardsModel.toUserCardList() : ArrayList<UserCards> {
    val list = ArrayList<UserCards>()
    userCardsList.forEach {
        list.add(it)
    }
    return list
}
