package se.talrolor.garraro.ui.components

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * Any composable marked with DevicePreview is rendered twice in previews, as a portrait and a
 * landscape phone of the same size.
 */
@Preview(name = "Phone", device = "spec:width=411dp,height=891dp")
@Preview(name = "Phone landscape", device = "spec:width=891dp,height=411dp")
annotation class DevicePreview

/**
 * Each provider feeds every entry of its enum to a preview, one preview per entry.
 */
class ButtonSizePreviewProvider : PreviewParameterProvider<ButtonSize> {
    override val values = ButtonSize.entries.asSequence()
}

class PrimaryButtonStatePreviewProvider : PreviewParameterProvider<PrimaryButtonState> {
    override val values = PrimaryButtonState.entries.asSequence()
}

class SecondaryButtonStatePreviewProvider : PreviewParameterProvider<SecondaryButtonState> {
    override val values = SecondaryButtonState.entries.asSequence()
}
