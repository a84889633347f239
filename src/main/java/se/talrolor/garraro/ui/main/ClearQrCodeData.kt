/*
 * Resets the activity's QR code data flow to null, discarding any held value.
 */
package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.update

internal class ClearQrCodeData(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.qrCodeData.update { null }
    }
}
