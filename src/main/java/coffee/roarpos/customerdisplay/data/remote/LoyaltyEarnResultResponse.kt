/*
 * Pairs the stars earned with the resulting balance, both as integers.
 */
package coffee.roarpos.customerdisplay.data.remote

data class LoyaltyEarnResultResponse(
    val starsEarned: Int,
    val balance: Int
)
