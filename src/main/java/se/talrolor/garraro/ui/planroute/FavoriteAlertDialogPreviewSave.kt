/*
 * No-op save callback that ignores whatever name string it receives.
 */
package se.talrolor.garraro.ui.planroute

internal val favoriteAlertDialogPreviewSave: (String) -> Unit = {}
