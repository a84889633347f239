/*
 * No-op dismiss callback, so dismissing in this setup has no effect.
 */
package se.talrolor.garraro.ui.planroute

internal val favoriteAlertDialogPreviewDismiss: () -> Unit = {}
