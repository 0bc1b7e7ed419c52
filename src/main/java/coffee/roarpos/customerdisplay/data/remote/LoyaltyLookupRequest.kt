/*
 * Only phone is required; name and email default to null, opt-in to false.
 */
package coffee.roarpos.customerdisplay.data.remote

data class LoyaltyLookupRequest(
    val phone: String,
    val name: String? = null,
    val email: String? = null,
    val marketingOptIn: Boolean = false
)
