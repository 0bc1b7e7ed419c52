package coffee.roarpos.customerdisplay.data.update

import java.io.File

/**
 * Sealed, so a when over download states must handle all four cases.
 */
sealed class DownloadState {
    data object Idle : DownloadState()
    data class Downloading(val percent: Int) : DownloadState()
    data class Ready(val file: File) : DownloadState()
    data class Failed(val message: String) : DownloadState()
}
