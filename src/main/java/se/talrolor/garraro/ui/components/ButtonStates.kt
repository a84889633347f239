package se.talrolor.garraro.ui.components

import androidx.annotation.ColorRes
import se.talrolor.garraro.R

interface BaseButtonState {
    val enabled: Boolean
    val alpha: Float

    fun getShadowElevation(size: ButtonSize): Int
}

/**
 * LOADING takes no clicks but keeps full opacity, as its spinner shows the work going on.
 */
enum class PrimaryButtonState(override val enabled: Boolean, override val alpha: Float) : BaseButtonState {
    DEFAULT(true, 1f),
    DISABLED(false, 0.5f),
    LOADING(false, 1f);

    // A disabled button lies flat.
    override fun getShadowElevation(size: ButtonSize): Int = if (this == DISABLED) 0 else size.shadowElevation
}

enum class SecondaryButtonState(override val enabled: Boolean, override val alpha: Float) : BaseButtonState {
    DEFAULT(true, 1f),
    DISABLED(false, 0.5f),
    SELECTED(true, 1f);

    override fun getShadowElevation(size: ButtonSize): Int = if (this == DISABLED) 0 else size.shadowElevation

    /**
     * SELECTED is outlined in the accent colour; otherwise the border matches a forced style's
     * background, or the default border colour.
     */
    @ColorRes
    fun getBorderColor(forcedStyle: ForcedSecondaryColorStyle?): Int = when {
        this == SELECTED -> R.color.colorPrimary
        forcedStyle != null -> forcedStyle.backgroundColorResourceId
        else -> R.color.button_border
    }
}

/**
 * Colours a secondary button keeps whatever the theme, e.g. on the dark landing screen.
 */
enum class ForcedSecondaryColorStyle(
    @ColorRes val backgroundColorResourceId: Int,
    @ColorRes val textColoResourceId: Int,
) {
    DARK(R.color.colorDark, R.color.colorWhite),
    LIGHT(R.color.colorWhite, R.color.colorBlack),
    FACEBOOK(R.color.com_facebook_blue, R.color.colorWhite),
}
