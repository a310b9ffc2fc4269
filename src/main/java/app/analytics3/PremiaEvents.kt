/*
 * Holds analytics event names for the Premia dashboard, its detail screens, the card and the
 * gifting flows.
 */
package app.analytics3

class PremiaEvents {
    companion object{
        val viewPremiaDashboard = "View Premia Dashboard"
        val viewPunchCardDetail = "View PunchCard Detail"
        val viewRewardDetail = "View Reward Detail"
        val viewEarnScreen = "View Earn Screen"
        val viewBonusOfferDetail = "View Bonus Offer Detail"
        val viewBoosterDetail = "View Booster Detail"
        val viewExtraPointsDetail = "View Extra Points Detail"
        val viewGifting = "View Gifting"
        /**
         * Sending and redeeming a gift each have a step 1 and a step 2 name, so each stage of both
         * flows is recorded separately.
         */
        val sendPremiaGiftStep1 = "Send PREMIA Gift Step 1"
        val sendPremiaGiftStep2 = "Send PREMIA Gift Step 2"
        val redeemPremiaGiftStep1 = "Redeem PREMIA Gift Step 1"
        val redeemPremiaGiftStep2 = "Redeem PREMIA Gift Step 2"
        val viewPremiaCard = "View PREMIA Card"
    }
}
