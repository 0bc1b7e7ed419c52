package coffee.roarpos.customerdisplay.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore("roarpos_customerdisplay")

/**
 * Persists enrollment credentials and kiosk settings in the app's
 * Preferences DataStore.
 */
class SecureStore(private val context: Context) {
    /**
     * The string names are the stored keys. Renaming one orphans values that were already saved
     * under it.
     */
    object Keys {
        val DeviceToken = stringPreferencesKey("device_token")
        val TenantId = stringPreferencesKey("tenant_id")
        val LocationId = stringPreferencesKey("location_id")
        val DeviceId = stringPreferencesKey("device_id")
        val ServerUrl = stringPreferencesKey("server_url")
        // Local PIN the cashier can use to exit kiosk mode.
        val KioskUnlockPin = stringPreferencesKey("kiosk_unlock_pin")
        // Whether the app is supposed to be in kiosk mode.
        val KioskLocked = booleanPreferencesKey("kiosk_locked")
        // Cached wait-state media (URL + kind).
        val WaitMediaUrl = stringPreferencesKey("wait_media_url")
        val WaitMediaType = stringPreferencesKey("wait_media_type")
    }

    suspend fun saveEnrollment(token: String, tenantId: String, locationId: String, deviceId: String) {
        // One edit call is one transaction, so readers see all four enrollment values or none of
        // them. The server URL is not touched here.
        context.dataStore.edit {
            it[Keys.DeviceToken] = token
            it[Keys.TenantId] = tenantId
            it[Keys.LocationId] = locationId
            it[Keys.DeviceId] = deviceId
        }
    }

    /**
     * first() reads one snapshot and does not follow later changes.
     */
    suspend fun serverUrl(): String? = context.dataStore.data.first()[Keys.ServerUrl]

    /** Forgets every stored value: enrollment, server URL and kiosk settings. */
    suspend fun clearAll() {
        context.dataStore.edit { it.clear() }
    }

    suspend fun saveServerUrl(url: String) {
        context.dataStore.edit { it[Keys.ServerUrl] = url }
    }

    /** Raw one-shot read of the JWT — null when none has been saved. */
    suspend fun currentToken(): String? = context.dataStore.data.first()[Keys.DeviceToken]

    /**
     * An empty saved token counts as not enrolled, the same as no token.
     */
    suspend fun isEnrolled(): Boolean = !currentToken().isNullOrEmpty()

    /**
     * Whether the cashier is supposed to be in kiosk mode. Defaults to false
     * when never set.
     */
    suspend fun isKioskLocked(): Boolean =
        context.dataStore.data.first()[Keys.KioskLocked] ?: false

    suspend fun setKioskLocked(locked: Boolean) {
        context.dataStore.edit { it[Keys.KioskLocked] = locked }
    }

    /** Local PIN for the physical exit gate. Null if none has been set. */
    suspend fun kioskUnlockPin(): String? =
        context.dataStore.data.first()[Keys.KioskUnlockPin]

    suspend fun saveKioskUnlockPin(pin: String?) {
        context.dataStore.edit {
            // Removing the key on null makes kioskUnlockPin() return null again.
            if (pin == null) it.remove(Keys.KioskUnlockPin) else it[Keys.KioskUnlockPin] = pin
        }
    }

    /** Cached wait-state media — null until it has been saved. */
    suspend fun waitMediaUrl(): String? = context.dataStore.data.first()[Keys.WaitMediaUrl]
    suspend fun waitMediaType(): String? = context.dataStore.data.first()[Keys.WaitMediaType]

    suspend fun saveWaitMedia(url: String?, type: String?) {
        // Both keys change in one transaction so the URL and its type stay paired. A null removes
        // the key rather than storing a value.
        context.dataStore.edit {
            if (url == null) it.remove(Keys.WaitMediaUrl) else it[Keys.WaitMediaUrl] = url
            if (type == null) it.remove(Keys.WaitMediaType) else it[Keys.WaitMediaType] = type
        }
    }
}
