/*
 * Reads the kiosk unlock PIN from the secure store and refreshes the stored PIN and wait-screen
 * media from the display API, returning failures as a Result instead of throwing.
 */
package coffee.roarpos.customerdisplay.data.repo

import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.remote.DisplayApi

class KioskSettingsRepository(
    private val api: DisplayApi,
    private val secureStore: SecureStore,
) {
    suspend fun kioskUnlockPin() = secureStore.kioskUnlockPin()

    suspend fun refresh(): Result<Unit> {
        return try {
            val current = api.kioskDisplaySettings()
            // The PIN is saved before the media, so an error while saving the media leaves the new
            // PIN stored with the old media.
            secureStore.saveKioskUnlockPin(current.kioskUnlockPin)
            secureStore.saveWaitMedia(
                url = current.waitScreenMediaUrl,
                type = current.waitScreenMediaType,
            )
            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure(Exception(t.toUserMessage(), t))
        }
    }
}
