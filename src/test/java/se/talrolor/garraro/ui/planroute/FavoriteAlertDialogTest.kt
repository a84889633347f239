/*
 * Compose test for the favourite-name dialog. Input that is too long is rejected, and the name
 * typed afterwards is the one passed to the save callback when OK is pressed.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.model.FavoriteType

@RunWith(RobolectricTestRunner::class)
class FavoriteAlertDialogTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun inLandscapeTooLongANameIsRefusedAndTheTypedNameIsSaved() {
        var saved: String? = null
        compose.setContent {
            // The dialog is called within the scope of a fragment instance, which is created here
            // only to provide that scope.
            with(SearchLocationFragment()) {
                FavoriteAlertDialog(FavoriteType.CUSTOM, false, true, "", {}, {}, { saved = it })
            }
        }
        val field = compose.onNode(hasSetTextAction())
        // A 301-character input is rejected as a whole, so the field stays empty instead of being
        // cut short.
        field.performTextInput("x".repeat(301))
        field.assertTextEquals("")
        field.performTextInput("Garage")
        compose.onNodeWithText("OK").performClick()
        // The save callback receives exactly the accepted text.
        assertEquals("Garage", saved)
    }
}
