/*
 * Holds Compose-observable state for the settings screen's update and status panels and fills it
 * from coroutines in viewModelScope. check asks UpdateRepository for an update and turns a failure
 * into a message chosen by exception type. refreshStatus refreshes kiosk settings, reads the hub
 * connection and stored values, and turns them into display strings. install either opens the
 * install-permission screen or downloads with live progress and then starts the installer.
 * isChecking and isRefreshing are set at the start of their coroutine and cleared at its end.
 */
package coffee.roarpos.customerdisplay.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import coffee.roarpos.customerdisplay.data.SecureStore
import coffee.roarpos.customerdisplay.data.realtime.DisplayHubClient
import coffee.roarpos.customerdisplay.data.repo.KioskSettingsRepository
import coffee.roarpos.customerdisplay.data.update.AvailableUpdate
import coffee.roarpos.customerdisplay.data.update.DownloadState
import coffee.roarpos.customerdisplay.data.update.UpdateRepository

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Drives the update check, the download, and the link status panel on the settings screen. */
class DisplayUpdateViewModel(
    private val updateRepository: UpdateRepository,
    private val kioskSettingsRepository: KioskSettingsRepository,
    private val secureStore: SecureStore,
    private val displayHubClient: DisplayHubClient,
) : ViewModel() {
    val isChecking: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Set only on a successful check and never reset here, so an earlier success stays recorded
     * after a later failure.
     */
    val checked: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Left unchanged when a check fails, so the last successful result stays visible.
     */
    val availableUpdate: MutableState<AvailableUpdate?> = mutableStateOf(null)
    val checkError: MutableState<String?> = mutableStateOf(null)
    val downloadState: MutableState<DownloadState> = mutableStateOf(DownloadState.Idle)
    val lastCheckedAt: MutableState<Long?> = mutableStateOf(null)
    val isRefreshing: MutableState<Boolean> = mutableStateOf(false)
    val settingsError: MutableState<String?> = mutableStateOf(null)
    /**
     * Placeholder text until the first refreshStatus call finishes.
     */
    val connectionStatus: MutableState<String> = mutableStateOf("checking…")
    val connectionError: MutableState<String?> = mutableStateOf(null)
    val storedTillLabel: MutableState<String> = mutableStateOf("—")
    val unlockPinSet: MutableState<Boolean> = mutableStateOf(false)
    val waitMediaStatus: MutableState<String> = mutableStateOf("checking…")

    init {
        viewModelScope.launch {
            // Loads the stored timestamp once, so the panel has a value before any check runs.
            lastCheckedAt.value = updateRepository.lastCheckedAt()
        }
    }

    fun check() {
        viewModelScope.launch {
            isChecking.value = true
            checkError.value = null
            val result = updateRepository.check()
            if (result.isSuccess) {
                availableUpdate.value = result.getOrThrow()
                checked.value = true
            }
            // The three network exceptions are IOException subclasses, so they must come before
            // the IOException branch; for example, a SocketTimeoutException gives the "Couldn't
            // reach" message rather than "answered, but not with an update".
            val error = result.exceptionOrNull()
            if (error != null) {
                checkError.value = when (error) {
                    is UnknownHostException, is ConnectException, is SocketTimeoutException ->
                        "Couldn't reach the platform to ask. Check the tablet is online."
                    is IOException ->
                        "The platform answered, but not with an update: " + (error.message ?: "no detail given") + "."
                    else ->
                        "Reached the platform but couldn't read its answer: " + (error.message ?: error.javaClass.simpleName) + "."
                }
            }
            // Re-read after every attempt, whether it succeeded or failed.
            lastCheckedAt.value = updateRepository.lastCheckedAt()
            isChecking.value = false
        }
    }

    fun refreshStatus() {
        viewModelScope.launch {
            isRefreshing.value = true
            settingsError.value = null
            // The result is kept for the wait-media branch below, which tells "none set" apart
            // from "fetch failed".
            val result = kioskSettingsRepository.refresh()
            val error = result.exceptionOrNull()
            if (error != null) {
                settingsError.value = "Couldn't read settings from the till: " + (error.message ?: error.javaClass.simpleName)
            }
            val connectedVia = displayHubClient.connectedVia
            // A null connectedVia means no link, which shows the "cannot mirror" text.
            connectionStatus.value = connectedVia?.let { "yes, over $it" } ?: "no — the cart cannot mirror"
            // The last error is shown only while disconnected, so a stale error clears once a link
            // exists.
            connectionError.value = if (displayHubClient.isConnected) null else displayHubClient.lastConnectionError
            storedTillLabel.value = secureStore.serverUrl() ?: "none stored"
            if (!displayHubClient.isConnected) {
                // The reconnect runs after the status fields are set, so this refresh shows the
                // state before reconnecting and the next refresh shows the outcome.
                displayHubClient.ensureConnected()
            }
            // Both a null PIN and an empty PIN count as not set.
            unlockPinSet.value = !kioskSettingsRepository.kioskUnlockPin().isNullOrEmpty()
            val tillAddress = secureStore.serverUrl()
            val waitMediaUrl = secureStore.waitMediaUrl()
            // Branch order matters: a missing till address wins, then a missing URL after a
            // successful fetch, then any stored URL even if the fetch failed; a URL ending in
            // /promo.png with no stored type shows "promo.png (image)".
            waitMediaStatus.value = when {
                tillAddress == null -> "no till address stored — this tablet is not enrolled"
                waitMediaUrl == null && result.isSuccess -> "none set for this tablet's location"
                // File name from the URL, cut to 28 characters, with the media type
                waitMediaUrl != null ->
                    waitMediaUrl.substringAfterLast('/').take(28) + " (" + (secureStore.waitMediaType() ?: "image") + ")"
                else -> "unknown — the settings fetch failed"
            }
            isRefreshing.value = false
        }
    }

    fun install(context: Context) {
        // Without install permission, open the system screen that grants it instead of downloading.
        if (!updateRepository.canRequestInstalls()) {
            context.startActivity(updateRepository.allowInstallsIntent())
            // The Failed state carries the instruction so the screen can show it while the user
            // grants permission.
            downloadState.value = DownloadState.Failed("Allow this app to install updates on the screen that just opened, then press Update again.")
            return
        }
        viewModelScope.launch {
            // Resets to zero progress at once, replacing any earlier Failed or Ready state before
            // the download starts.
            downloadState.value = DownloadState.Downloading(0)
            val state = updateRepository.download { progress ->
                downloadState.value = DownloadState.Downloading(progress)
            }
            // The final state replaces the last progress value; only Ready starts the installer,
            // and other states stay for the screen to show.
            downloadState.value = state
            if (state is DownloadState.Ready) {
                context.startActivity(updateRepository.installIntent(state.file))
            }
        }
    }
}
