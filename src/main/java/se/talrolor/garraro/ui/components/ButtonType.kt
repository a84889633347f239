package se.talrolor.garraro.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What a button shows: a label, an icon left of a label, or an icon alone.
 */
sealed class ButtonType(
    @StringRes val titleResourceId: Int?,
    @DrawableRes val leftImageResourceId: Int?,
) {
    val hasIcon: Boolean get() = leftImageResourceId != null
    val hasLabel: Boolean get() = titleResourceId != null

    class NoIcon(@StringRes labelRes: Int) : ButtonType(labelRes, null)

    class IconAndLabel(@StringRes labelRes: Int, @DrawableRes drawableRes: Int) : ButtonType(labelRes, drawableRes)

    class NoLabel(@DrawableRes drawableId: Int) : ButtonType(null, drawableId)
}
