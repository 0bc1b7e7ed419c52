/*
 * Declares a singleton object that has no members, state or behaviour.
 */
package coffee.roarpos.customerdisplay.kiosk

object KioskLockManager
