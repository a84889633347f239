/*
 * Compose test for the permission skip dialog. It checks that the back and skip buttons call the
 * right callback, first with the portrait labels and then with the landscape labels.
 */
package se.talrolor.garraro.ui.permission

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SkipDialogContentTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theSkipDialogSkipsOrGoesBackInEitherOrientation() {
        val answers = mutableListOf<String>()
        // Held in Compose state so that changing it recomposes the dialog, without calling
        // setContent a second time.
        var isLandscape by mutableStateOf(false)
        compose.setContent { SkipDialogContent(isLandscape, { answers += "back" }, { answers += "skip" }) }

        compose.onNodeWithText("No, take me back").performClick()
        compose.onNodeWithText("Yes, skip").performClick()
        // Landscape shows the shorter "No" and "Yes" labels, which must still map to back and
        // skip.
        isLandscape = true
        compose.onNodeWithText("No").performClick()
        compose.onNodeWithText("Yes").performClick()
        // The recorded order shows each button called its own callback exactly once per
        // orientation.
        assertEquals(listOf("back", "skip", "back", "skip"), answers)
    }
}
