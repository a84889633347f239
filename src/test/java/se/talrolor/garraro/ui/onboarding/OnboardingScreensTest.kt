/*
 * Compose UI tests for two onboarding steps: the riding-type questionnaire and the first-name
 * step. Each test renders one screen with callback lambdas that record what the screen reports. It
 * then drives the screen through clicks and text input and checks what those callbacks received.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireScreen
import se.talrolor.garraro.ui.onboarding.screens.RidingType
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameScreen

@RunWith(RobolectricTestRunner::class)
class OnboardingScreensTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theQuestionnaireHandsOnTheRidingTypesChosenAndGoesBack() {
        var chosen: List<RidingType>? = null
        var backs = 0
        compose.setContent { QuestionnaireScreen(onBack = { backs++ }, onFinished = { chosen = it }) }

        // Touring is tapped twice, so it is selected and then deselected. Scrolling first ensures
        // each option is on screen before it is clicked.
        listOf("Touring", "Sport", "Touring").forEach { compose.onNodeWithText(it).performScrollTo().performClick() }
        compose.onNodeWithText("Next").performClick()
        // Only Sport survives the selection toggles, so onFinished receives a one-element list.
        assertEquals(listOf(RidingType.SPORT), chosen)

        compose.onNodeWithContentDescription("Back").performClick()
        assertEquals(1, backs)
    }

    @Test
    fun theNameStepGoesOnOnlyWithAFirstName() {
        var name: Pair<String, String>? = null
        compose.setContent { UserInfoNameScreen(onBack = {}, onNext = { first, last -> name = first to last }) }

        // Next stays disabled while the first name is empty.
        compose.onNodeWithText("Next").assertIsNotEnabled()
        // Types into the first editable field only, with spaces around the name, and leaves the
        // last-name field untouched.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(" Ada ")
        compose.onNodeWithText("Next").assertIsEnabled().performClick()
        // The first name arrives trimmed and the untouched last name arrives as an empty string.
        assertEquals("Ada" to "", name)
    }
}
