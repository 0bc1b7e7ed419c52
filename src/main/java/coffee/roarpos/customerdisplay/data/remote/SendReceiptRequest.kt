/*
 * Holds an optional email and an optional phone; either or both may be null.
 */
package coffee.roarpos.customerdisplay.data.remote

data class SendReceiptRequest(val email: String?, val phone: String?)
