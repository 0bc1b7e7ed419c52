/*
 * Holds a loyalty customer's stars, reward threshold and reward settings, and derives how many
 * whole rewards the stars cover.
 */
package coffee.roarpos.customerdisplay.data.remote

data class LoyaltyLookupResponse(
    val customerId: String,
    val phone: String,
    val name: String?,
    val email: String?,
    val stars: Int,
    val starsRequired: Int,
    val rewardAvailable: Boolean,
    val description: String,
    val programId: String,
    val rewardKind: Int = 0,
    val rewardValue: Double = 100.0,
    val rewardCategoryIds: List<String>? = null
) {
    // floor(stars / starsRequired), guarded against starsRequired <= 0
    // (would otherwise divide by zero).
    val maxAffordableUnits: Int
        get() = if (starsRequired > 0) stars / starsRequired else 0
}
