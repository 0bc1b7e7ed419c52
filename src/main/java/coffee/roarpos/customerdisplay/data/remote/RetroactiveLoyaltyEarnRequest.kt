/*
 * Holds the single customer id string for a retroactive loyalty earn request.
 */
package coffee.roarpos.customerdisplay.data.remote

data class RetroactiveLoyaltyEarnRequest(val customerId: String)
