/*
 * Composes LandingScreen and records each callback it fires in order. The test taps the four entry
 * buttons and the first link in the terms text, first while idle and then while loading. While
 * loading, only the link still reports.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.ui.onboarding.screens.LandingScreen

@RunWith(RobolectricTestRunner::class)
class LandingScreenTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun eachWayInStartsUntilARequestIsLoading() {
        val started = mutableListOf<String>()
        var isLoading by mutableStateOf(false)
        compose.setContent {
            // Positional arguments: the design, an empty string, the loading flag, then the
            // Google, Facebook, sign-up and log-in callbacks, and finally a link handler that
            // receives the tapped address.
            LandingScreen(
                LandingDesign.SOCIAL_LOGIN_IMAGE, "", isLoading,
                { started += "google" }, { started += "facebook" }, { started += "sign up" }, { started += "log in" }, { started += it },
            )
        }
        // Taps the four buttons in a fixed order, then the first link in the text that contains
        // "By continuing". The substring match is needed because that text is longer.
        val tapEverything = {
            listOf("Continue with Google", "Continue with Facebook", "Sign up with email", "Already have an account? Log in")
                .forEach { compose.onNodeWithText(it).performClick() }
            compose.onNodeWithText("By continuing", substring = true).performFirstLinkClick()
        }

        tapEverything()
        assertEquals(listOf("google", "facebook", "sign up", "log in", "https://www.app.example/terms"), started)

        // Loading disables the four buttons, but the terms link still reports its address.
        isLoading = true
        started.clear()
        tapEverything()
        assertEquals(listOf("https://www.app.example/terms"), started)
    }
}
