/*
 * Compose UI tests, run under Robolectric, check that the dialog, header, snackbar and link-text
 * components render their texts and report taps through their callbacks. Dialogs are composed only
 * while a state value is set, and their close callbacks clear that value. Asserting that a text no
 * longer exists therefore proves the callback fired and the whole dialog left the tree. The
 * snackbar test drives the clock by hand so the message cannot time out before it is tapped.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun alertDialogShowsItsTextsAndItsButtonDismisses() {
        var shown by mutableStateOf(true)
        compose.setContent {
            // The dialog is composed only while shown is true. Its onDismiss clears shown, so the
            // title vanishing proves the OK button invoked onDismiss.
            if (shown) AlertDialog(onDismiss = { shown = false }, title = "Warning", description = "Could not save")
        }

        compose.onNodeWithText("Warning").assertExists()
        compose.onNodeWithText("Could not save").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Warning").assertDoesNotExist()
    }

    @Test
    fun qrCodeDialogShowsItsTextsAndCloses() {
        var data by mutableStateOf<QrCodeData?>(QrCodeData("QR code", "Scan to join", "https://ride.example/s/1"))
        // A null data value removes the dialog. The trailing lambda is the close callback that
        // sets data to null.
        compose.setContent { data?.let { QrCodeDialog(it) { data = null } } }

        compose.onNodeWithText("QR code").assertExists()
        compose.onNodeWithText("Scan to join").assertExists()
        // onNode fails if more than one node matches. The dialog must therefore expose exactly one
        // clickable node, its close control.
        compose.onNode(hasClickAction()).performClick()
        compose.onNodeWithText("QR code").assertDoesNotExist()
    }

    @Test
    fun modalHeaderShowsSubtitleAndItsButtonActs() {
        var closed = false
        compose.setContent { ModalHeader(headerButtonAction = { closed = true }, title = "Ride Session", subtitle = "3 participants") }

        compose.onNodeWithText("3 participants").assertExists()
        // As with the QR dialog, the header must contain exactly one clickable node for this
        // lookup to succeed.
        compose.onNode(hasClickAction()).performClick()
        assertEquals(true, closed)
    }

    @Test
    fun snackbarMessageIsTappable() {
        val host = SnackbarHostState()
        var result: SnackbarResult? = null
        // Stopping automatic clock advance keeps the snackbar's timed dismissal from firing while
        // the test looks for the message.
        compose.mainClock.autoAdvance = false
        compose.setContent {
            Snackbar(host)
            LaunchedEffect(Unit) { result = host.showSnackbar("No internet connection") }
        }
        // One frame lets the LaunchedEffect start showSnackbar, so the message enters the tree.
        compose.mainClock.advanceTimeByFrame()

        compose.onNodeWithText("No internet connection").performClick()
        // Tapping the message is expected to resolve showSnackbar with ActionPerformed. Advancing
        // another frame lets the suspended call return and write result.
        compose.mainClock.advanceTimeByFrame()
        assertEquals(SnackbarResult.ActionPerformed, result)
    }

    @Test
    fun hyperLinkTextHandsTheTappedLinksAddress() {
        val opened = mutableListOf<String>()
        compose.setContent {
            HyperLinkText(
                fullText = "By continuing you accept our Terms of use",
                linksMap = mapOf("Terms of use" to "https://app.example/terms", "Privacy policy" to "https://app.example/pp"),
                onLinkClicked = { opened += it },
            )
        }

        compose.onNodeWithText("By continuing you accept our Terms of use").performFirstLinkClick()
        assertEquals(listOf("https://app.example/terms"), opened)
    }
}
