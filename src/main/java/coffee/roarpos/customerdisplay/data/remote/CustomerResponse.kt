/*
 * Result of upsertCustomer: customer id, contact details and an integer loyalty balance.
 */
package coffee.roarpos.customerdisplay.data.remote

data class CustomerResponse(
    val customerId: String,
    val phone: String,
    val name: String?,
    val email: String?,
    val loyaltyBalance: Int,
)
