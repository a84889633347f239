/*
 * Wraps an AppCompat AlertDialog behind a builder. Each setter forwards to AlertDialog.Builder and
 * returns this builder for chaining, and build creates the dialog, applies the outside-touch
 * setting and wraps it. show only shows that dialog.
 */
package se.talrolor.garraro.ui.common

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import se.talrolor.garraro.R

/**
 * An alert with an optional icon, a title, a description and one or two buttons; either button
 * closes it.
 */
class GarraroAlert private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    class Builder(private val context: Context) {
        private val builder = AlertDialog.Builder(context)
        // Defaults to true; it is applied to the created dialog in build, because the setting
        // lives on the dialog rather than on AlertDialog.Builder.
        private var cancelOnOutsideClick = true

        fun setCancelOnOutsideClick(cancel: Boolean) = apply { cancelOnOutsideClick = cancel }

        fun setIcon(@DrawableRes iconResId: Int) = apply { builder.setIcon(iconResId) }

        fun setTitle(title: String) = apply { builder.setTitle(title) }

        fun setDescription(description: String) = apply { builder.setMessage(description) }

        // With no arguments, the button reads the OK string and runs an empty action, so it only
        // closes the dialog.
        fun setPrimaryButton(text: String = context.getString(R.string.OK), onClick: () -> Unit = {}) =
            apply { builder.setPositiveButton(text) { _, _ -> onClick() } }

        fun setSecondaryButton(text: String, onClick: () -> Unit = {}) =
            apply { builder.setNegativeButton(text) { _, _ -> onClick() } }

        // Runs on any dismissal, whether from a button, back or an outside touch.
        fun setOnDismiss(onDismiss: () -> Unit) = apply { builder.setOnDismissListener { onDismiss() } }

        // Each call creates a new dialog from the same builder, so calling build twice gives two
        // separate alerts.
        fun build() = GarraroAlert(builder.create().apply { setCanceledOnTouchOutside(cancelOnOutsideClick) })
    }
}
