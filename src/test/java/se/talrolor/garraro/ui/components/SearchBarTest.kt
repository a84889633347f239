/*
 * Robolectric Compose tests check the two search bars. SearchBar is a controlled text field that
 * reports typed text, the IME action and a back tap through separate callbacks. DynamicSearchBar
 * shows its value or a placeholder, reports taps on itself through onClick, and shows a clear
 * control only while it holds text. Both tests write each change back into mutableStateOf, so the
 * bar recomposes with the new value before the next assertion.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.TextFieldValue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchBarTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun searchBarReportsTypedTextBackAndDone() {
        // The field is controlled: onValueChange writes back into this state. Without that
        // write-back the typed text would never reach value.
        var value by mutableStateOf(TextFieldValue())
        var backs = 0
        var dones = 0
        compose.setContent {
            SearchBar(value = value, onValueChange = { value = it }, onClickBack = { backs++ }, onClickDone = { dones++ }, placeholderText = "Search")
        }

        compose.onNode(hasSetTextAction()).performTextInput("Cafe")
        assertEquals("Cafe", value.text)
        // The placeholder is hidden once the field holds text.
        compose.onNodeWithText("Search").assertDoesNotExist()

        // The IME action on the text field is routed to onClickDone.
        compose.onNode(hasSetTextAction()).performImeAction()
        assertEquals(1, dones)

        // Excluding the text field leaves the back control as the single clickable match.
        compose.onNode(hasClickAction() and !hasSetTextAction()).performClick()
        assertEquals(1, backs)
    }

    @Test
    fun dynamicSearchBarClearsOnlyWhenItHoldsText() {
        var value by mutableStateOf("")
        var clicks = 0
        compose.setContent {
            DynamicSearchBar(value = value, onClick = { clicks++ }, onClickClear = { value = "" }, placeholderText = "Where to?")
        }

        // While value is empty, no clear control is shown.
        compose.onNodeWithContentDescription("Clear").assertDoesNotExist()
        compose.onNodeWithText("Where to?").performClick()
        assertEquals(1, clicks)

        value = "Restaurants"
        // The clear tap calls onClickClear but not onClick, so clicks stays at 1. Emptying the
        // value brings the placeholder back.
        compose.onNodeWithContentDescription("Clear").performClick()
        assertEquals("", value)
        assertEquals(1, clicks)
        compose.onNodeWithText("Where to?").assertExists()
    }
}
