/*
 * Builds a new AlertDialog on each show call, with the title, the message, an ImageView of the
 * drawable and one OK button that only closes it; the outside-touch setting is applied before
 * showing.
 */
package se.talrolor.garraro.ui.common

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import se.talrolor.garraro.R

/**
 * An alert that shows an image under its title and description, e.g. to present a new feature.
 */
class GarraroImageAlert(
    private val title: String,
    private val description: String,
    @DrawableRes private val imageResId: Int,
    private val cancelOnOutsideClick: Boolean,
) {
    fun show(context: Context) {
        val image = ImageView(context).apply {
            setImageResource(imageResId)
            // Lets the ImageView resize its bounds to keep the drawable's aspect ratio inside the
            // dialog.
            adjustViewBounds = true
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(description)
            .setView(image)
            .setPositiveButton(R.string.OK, null)
            .create()
            .apply { setCanceledOnTouchOutside(cancelOnOutsideClick) }
            .show()
    }
}
