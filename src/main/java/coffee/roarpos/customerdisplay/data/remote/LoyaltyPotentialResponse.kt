/*
 * Wraps a single integer count of potential stars.
 */
package coffee.roarpos.customerdisplay.data.remote

data class LoyaltyPotentialResponse(
    val potentialStars: Int
)
