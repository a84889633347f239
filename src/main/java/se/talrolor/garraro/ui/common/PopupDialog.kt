/*
 * Each call builds and shows a new AlertDialog on the given context, and neither method keeps a
 * reference to the dialog.
 */
package se.talrolor.garraro.ui.common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import se.talrolor.garraro.R

/**
 * The host's plain dialogs: an error message, and a yes/no choice that runs action on yes.
 */
class PopupDialog(private val context: Context) {

    /**
     * A null message leaves only the title and the OK button.
     */
    fun showErrorDialog(message: String?) {
        AlertDialog.Builder(context)
            .setTitle(R.string.something_went_wrong)
            .setMessage(message)
            .setPositiveButton(R.string.OK, null)
            .show()
    }

    /**
     * The negative button only closes the dialog; action runs only when the positive button is
     * pressed.
     */
    fun showChoiceDialog(title: String, message: String, positiveText: String, negativeText: String, action: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> action() }
            .setNegativeButton(negativeText, null)
            .show()
    }
}
