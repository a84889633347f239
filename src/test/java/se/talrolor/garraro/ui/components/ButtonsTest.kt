/*
 * Robolectric Compose tests check that PrimaryButton, SecondaryButton and SearchHereButton respond
 * to taps and to state changes. Each test holds its inputs in mutableStateOf and sets the content
 * once. Assigning to that state afterwards recomposes the button, so the next assertion sees the
 * new state. Clicks are counted in a local var that the onClick lambda captures.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.R

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun primaryButtonClicksUntilLoadingOrDisabled() {
        var clicks = 0
        // The button state must be Compose state. The assignments further down then recompose the
        // button; a plain var would leave it rendered as DEFAULT.
        var state by mutableStateOf(PrimaryButtonState.DEFAULT)
        compose.setContent { PrimaryButton(onClick = { clicks++ }, buttonType = ButtonType.NoIcon(R.string.OK), state = state) }

        // The node is found by the text that R.string.OK resolves to, so the test expects that
        // resource to read "OK".
        compose.onNodeWithText("OK").performClick()
        assertEquals(1, clicks)

        state = PrimaryButtonState.LOADING
        compose.onNodeWithText("OK").assertIsNotEnabled()
        // LOADING and DISABLED both disable the button. Only LOADING adds an indeterminate
        // progress indicator, which is why one check asserts it exists and the other asserts it
        // does not.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()

        state = PrimaryButtonState.DISABLED
        compose.onNodeWithText("OK").assertIsNotEnabled()
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertDoesNotExist()
    }

    @Test
    fun secondaryButtonClicksUnlessDisabledAndForceEnabledWins() {
        var clicks = 0
        // null leaves enablement to the state argument. Setting it to true has to override
        // SecondaryButtonState.DISABLED, which stays fixed for the whole test.
        var forceEnabled by mutableStateOf<Boolean?>(null)
        compose.setContent {
            SecondaryButton(
                onClick = { clicks++ },
                buttonType = ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
                state = SecondaryButtonState.DISABLED,
                forceEnabled = forceEnabled,
            )
        }

        compose.onNodeWithText("Garraro").assertIsNotEnabled()
        forceEnabled = true
        compose.onNodeWithText("Garraro").assertIsEnabled().performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun searchHereButtonSwitchesToItsSearchingTitle() {
        var searching by mutableStateOf(false)
        compose.setContent { SearchHereButton(onClick = {}, defaultTitle = "Search here", searchingTitle = "Searching…", isSearching = searching) }

        compose.onNodeWithText("Search here").assertExists()
        searching = true
        // Lets the recomposition caused by the state change settle before the new title is looked
        // up.
        compose.waitForIdle()
        compose.onNodeWithText("Searching…").assertExists()
        compose.onNodeWithText("Search here").assertDoesNotExist()
    }
}
