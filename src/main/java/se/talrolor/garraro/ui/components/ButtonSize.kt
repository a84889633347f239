/*
 * Defines three button sizes as fixed sets of integer dimensions and picks the label text style
 * for each size. SMALL uses the subheading style and MEDIUM and LARGE share the body style, always
 * semi-bold. Only the color differs between primary, secondary and destructive labels. The style
 * functions are @Composable, so they can only be called from composable code.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import se.talrolor.garraro.R

enum class ButtonSize(
    val height: Int,
    val shadowElevation: Int,
    val cornerRadius: Int,
    val textToEdgePadding: Int,
    val iconToEdgePadding: Int,
    val textToIconPadding: Int,
    val verticalPadding: Int,
    val imageSize: Int,
) {
    SMALL(
        height = 32,
        shadowElevation = 1,
        cornerRadius = 6,
        textToEdgePadding = 12,
        iconToEdgePadding = 8,
        textToIconPadding = 4,
        verticalPadding = 6,
        imageSize = 16
    ),
    MEDIUM(
        height = 40,
        shadowElevation = 1,
        cornerRadius = 8,
        textToEdgePadding = 12,
        iconToEdgePadding = 8,
        textToIconPadding = 6,
        verticalPadding = 8,
        imageSize = 24
    ),
    LARGE(
        height = 48,
        shadowElevation = 2,
        cornerRadius = 12,
        textToEdgePadding = 16,
        iconToEdgePadding = 12,
        textToIconPadding = 8,
        verticalPadding = 12,
        imageSize = 24
    );

    @Composable
    fun primaryTextStyle(): TextStyle {
        // The when is exhaustive over the entries, so a new size fails to compile until every
        // style function maps it.
        return when (this) {
            SMALL -> subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.colorWhite)
            MEDIUM, LARGE -> bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.colorWhite)
        }
    }

    @Composable
    fun secondaryTextStyle(
        secondaryUseAccent: Boolean,
        secondaryColor: ForcedSecondaryColorStyle?
    ): TextStyle {
        return when (this) {
            // The elvis binds inside the else branch. If secondaryUseAccent is true the color is
            // colorPrimary, otherwise the forced color's resource id, otherwise textColor. For
            // example, false with a null secondaryColor yields R.color.textColor.
            SMALL -> subHeadingTextStyle(
                WeightStyle.SEMI_BOLD,
                if (secondaryUseAccent) R.color.colorPrimary else secondaryColor?.textColoResourceId
                    ?: R.color.textColor
            )

            MEDIUM, LARGE -> bodyTextStyle(
                WeightStyle.SEMI_BOLD,
                if (secondaryUseAccent) R.color.colorPrimary else secondaryColor?.textColoResourceId
                    ?: R.color.textColor
            )
        }
    }

    @Composable
    fun secondaryDestructiveTextStyle(): TextStyle {
        return when (this) {
            SMALL -> subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.error_color)
            MEDIUM, LARGE -> bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.error_color)
        }
    }
}
