/*
 * Body for upsertCustomer in DisplayApi; phone is required and other contact fields are optional.
 */
package coffee.roarpos.customerdisplay.data.remote

data class CustomerRequest(
    val phone: String,
    val name: String?,
    val email: String?,
    val marketingOptIn: Boolean,
)
