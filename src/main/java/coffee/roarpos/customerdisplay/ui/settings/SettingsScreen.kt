/*
 * Builds the settings screen of the customer display tablet in Compose, and reads all of its
 * displayed state from one DisplayUpdateViewModel. SettingsScreen stacks a header, the status
 * rows, the update controls and the optional lock and close buttons. StatusSection asks the model
 * to refresh its status when it first appears. UpdateSection chooses a message from the check
 * state and adds DownloadSection only once an update is known. Button taps go back to the model as
 * plain calls (refreshStatus, check, install), and the install calls need the Context captured at
 * the top of the screen.
 */
package coffee.roarpos.customerdisplay.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coffee.roarpos.customerdisplay.data.update.DownloadState

/**
 * Each callback is nullable, and a null callback leaves out its button: for the lock action that
 * also drops the explanation text below it. The default model comes from viewModel(), so it is
 * scoped to the nearest ViewModelStoreOwner and outlives recomposition.
 */
@Composable
fun SettingsScreen(
    onLockScreen: (() -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    model: DisplayUpdateViewModel = viewModel(),
) {
    // LocalContext can only be read in composable scope, not inside an onClick lambda, so it is
    // read once here and handed down through UpdateSection to the install buttons in
    // DownloadSection.
    val context = LocalContext.current
    // The padding comes before verticalScroll, so the 32dp margin stays fixed while the content
    // scrolls inside it. Scrolling lets a long list of release notes go past the bottom of the
    // screen.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Customer display", style = MaterialTheme.typography.headlineMedium)
        Text(
            "Version 0.2.13 (15)",
            modifier = Modifier.padding(top = 4.dp, bottom = 24.dp),
            style = MaterialTheme.typography.bodyMedium,
        )

        HorizontalDivider()

        Text("This tablet", modifier = Modifier.padding(top = 16.dp, bottom = 8.dp), style = MaterialTheme.typography.titleMedium)

        StatusSection(model)

        HorizontalDivider(modifier = Modifier.padding(top = 24.dp))

        Text("Updates", modifier = Modifier.padding(top = 16.dp, bottom = 8.dp), style = MaterialTheme.typography.titleMedium)

        UpdateSection(model, context)

        HorizontalDivider(modifier = Modifier.padding(top = 24.dp))

        if (onLockScreen != null) {
            Button(onClick = onLockScreen, modifier = Modifier.padding(top = 24.dp).width(320.dp)) {
                Text("Lock the screen")
            }
            Text(
                "Locks the tablet to the customer display. The K button in the bottom-right corner unlocks it again with the same code.",
                modifier = Modifier.padding(top = 8.dp).width(380.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }

        if (onClose != null) {
            OutlinedButton(onClick = onClose, modifier = Modifier.padding(top = 24.dp).width(320.dp)) {
                Text("Close")
            }
        }
    }
}

// One label/value line of the status section.
@Composable
fun StatusRow(label: String, value: String) {
    // SpaceBetween pushes the label to the left edge and the value to the right edge of the full
    // row width. Inside StatusSection that width is the 420dp column.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, style = MaterialTheme.typography.bodyMedium)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun StatusSection(model: DisplayUpdateViewModel) {
    // The Unit key means refreshStatus runs once each time StatusSection enters composition, not
    // on every recomposition. Leaving the screen and coming back runs it again.
    LaunchedEffect(Unit) {
        model.refreshStatus()
    }
    Column(modifier = Modifier.width(420.dp)) {
        StatusRow("Connected to the till", model.connectionStatus.value)
        StatusRow("Till address", model.storedTillLabel.value)

        // This line is drawn only while connectionError holds a value, and it sits directly under
        // the address row.
        model.connectionError.value?.let { error ->
            Text(
                "Last connection error: $error",
                modifier = Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // The boolean unlockPinSet is turned into text here. False produces a hint to set the code
        // in the portal rather than a bare "no".
        StatusRow(
            "Location code set",
            if (model.unlockPinSet.value) "yes" else "no \u2014 set one in the portal for THIS location",
        )
        StatusRow("Wait-screen media", model.waitMediaStatus.value)

        // The settings error appears only when settingsError is not null.
        model.settingsError.value?.let { message ->
            Text(
                message,
                modifier = Modifier.padding(top = 8.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // This calls the same refreshStatus as the launch effect above, so a manual re-read and
        // the first load follow one path.
        OutlinedButton(onClick = { model.refreshStatus() }, modifier = Modifier.padding(top = 12.dp)) {
            Text(if (model.isRefreshing.value) "Checking\u2026" else "Re-read settings from the till")
        }
    }
}

@Composable
fun DownloadSection(model: DisplayUpdateViewModel, context: Context) {
    // Binding state in the subject smart-casts each branch, which gives access to percent or
    // message. Ready shows only a notice and offers no button while the system confirmation is
    // pending.
    when (val state = model.downloadState.value) {
        is DownloadState.Downloading -> {
            Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.width(20.dp))
                Text("Downloading\u2026 ${state.percent}%", modifier = Modifier.padding(start = 12.dp))
            }
        }

        is DownloadState.Failed -> {
            Column(modifier = Modifier.padding(top = 12.dp)) {
                Text(
                    state.message,
                    modifier = Modifier.width(420.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Try again calls the same install entry as Update now in the Idle branch, so a
                // retry starts the whole install over.
                Button(onClick = { model.install(context) }, modifier = Modifier.padding(top = 8.dp)) {
                    Text("Try again")
                }
            }
        }

        is DownloadState.Ready ->
            Text(
                "Android is asking you to confirm the install.",
                modifier = Modifier.padding(top = 12.dp),
                style = MaterialTheme.typography.bodySmall,
            )

        DownloadState.Idle -> Button(onClick = { model.install(context) }, modifier = Modifier.padding(top = 12.dp)) {
            Text("Update now")
        }
    }
}

@Composable
fun UpdateSection(model: DisplayUpdateViewModel, context: Context) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Disabling the button while isChecking is true stops this button from starting a second
        // check until the first one finishes.
        OutlinedButton(onClick = model::check, enabled = !model.isChecking.value) {
            Text(if (model.isChecking.value) "Checking\u2026" else "Check for updates")
        }
        if (model.isChecking.value) {
            CircularProgressIndicator(modifier = Modifier.width(20.dp))
        }
    }

    model.checkError.value?.let { message ->
        Text(
            message,
            modifier = Modifier.padding(top = 8.dp).width(380.dp),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    val info = model.availableUpdate.value
    // The branches are tried in order. For example, with checked false, checkError "timeout" and
    // info null, none of them matches, and only the error text above is shown.
    if (!model.checked.value && model.checkError.value == null) {
        Text(
            "Press Check for updates to ask the platform.",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    } else if (model.checked.value && info == null) {
        Text(
            "This is the newest version.",
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    } else if (info != null) {
        Text(
            "Version ${info.versionName} is available.",
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
        // Each note becomes its own bulleted line, in list order. An empty notes list adds nothing
        // below the version line.
        for (note in info.notes) {
            Text(
                "\u2022 $note",
                modifier = Modifier.padding(top = 4.dp).fillMaxWidth().width(420.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The required warning is added on top of the normal download controls. It does not
        // replace them.
        if (info.required) {
            Text(
                "This one is required \u2014 the platform no longer supports the version on this tablet.",
                modifier = Modifier.padding(top = 8.dp).width(420.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Download controls appear only in this branch, so install cannot be reached until a check
        // has returned an update.
        DownloadSection(model, context)
    }
}
