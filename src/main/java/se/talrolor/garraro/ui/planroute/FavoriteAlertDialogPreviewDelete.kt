/*
 * No-op delete callback that does nothing when the dialog invokes it.
 */
package se.talrolor.garraro.ui.planroute

internal val favoriteAlertDialogPreviewDelete: () -> Unit = {}
