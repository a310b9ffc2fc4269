/*
 * Describes one perk group: its title, a recommended flag and its InfoPerks entries.
 */
package com.eldevex.oxxo_core.payments.model

import androidx.annotation.Keep

@Keep
data class Perks(val title: String, val recommended: Boolean, val info_perk: List<InfoPerks>)
