/*
 * Callback contract that receives three separate string identifiers: loyalty, marketing and
 * medium.
 */
package app.session

interface BrightIdListener {
    fun setLoyaltyId(brightLoyaltyId: String)
    fun setMarketingId(brightMarketingId: String)
    fun setMediumId(brightMediumId: String)
}
