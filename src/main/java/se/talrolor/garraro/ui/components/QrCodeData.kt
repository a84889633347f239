package se.talrolor.garraro.ui.components

/**
 * What the QR code dialog shows: a title, an optional line under it, and the link it encodes.
 */
data class QrCodeData(
    val title: String,
    val supportingText: String?,
    val url: String,
)
