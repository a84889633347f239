package se.talrolor.garraro

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the app from its launcher with the stand-in server running; a new rider signs up with email on the
 * landing screen, goes through onboarding and reaches the main screen. Each screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val start = AppStart(compose)

    @After
    fun stopServer() = start.close()

    @Test
    fun newRiderSignsUpAndReachesTheMainScreen() {
        val starting = start.launch()
        start.shot(starting, "1-landing")
        start.signUpToMainScreen(starting)
        compose.onAllNodesWithText(start.app.getString(R.string.search_bar_main_map))[0].assertIsDisplayed()
    }
}
