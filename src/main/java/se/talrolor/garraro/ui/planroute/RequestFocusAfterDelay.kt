/*
 * Waits 400 milliseconds and then requests focus; if the calling coroutine is cancelled during the
 * wait, the request never happens.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

private suspend fun requestFocusAfterDelay(focusRequester: FocusRequester) {
    delay(400L)
    focusRequester.requestFocus()
}
