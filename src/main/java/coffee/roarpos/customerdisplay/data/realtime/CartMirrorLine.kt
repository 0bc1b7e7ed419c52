/*
 * Holds one cart line's name, quantity, unit price and line total as plain values.
 */
package coffee.roarpos.customerdisplay.data.realtime

data class CartMirrorLine(
    val name: String,
    val qty: Double,
    val unitPrice: Double,
    val lineTotal: Double,
)
