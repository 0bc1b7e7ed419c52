/*
 * Names the screens the customer display can show, one constant each.
 */
package coffee.roarpos.customerdisplay.ui.display

enum class DisplayScreen { WAIT, CART, TIP, WAITING_FOR_TENDER, CARD_TERMINAL, SUCCESS, POINTS, RECEIPT }
