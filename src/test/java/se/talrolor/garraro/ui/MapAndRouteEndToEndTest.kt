package se.talrolor.garraro.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppStart
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment

/** The map screen and search and route jobs, from the launcher with the stand-in server, as a rider uses them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class MapAndRouteEndToEndTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val start = AppStart(compose)

    @After
    fun stopServer() = start.close()

    private fun mainScreen(): MainActivity = start.signUpToMainScreen(start.launch())

    /** Runs the app until done() holds (answers from the server come on other threads). */
    private fun until(done: () -> Boolean) {
        repeat(50) {
            start.idle()
            if (done()) return
            Thread.sleep(100)
        }
        assertTrue(done())
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) {
        until { shown(text) }
        compose.onAllNodesWithText(text)[0].performClick()
        start.idle()
    }

    private fun searchAndPick(query: String, name: String) {
        click(start.app.getString(R.string.search_bar_main_map))
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(query)
        start.idle()
        click(name)
    }

    @Test
    fun searchAndPickALocationShowsItOnTheSearchResultSheet() {
        val main = mainScreen()
        searchAndPick("Sirap", "Café Sirap")
        until { main.supportFragmentManager.fragments.any { it is SearchResultBottomSheetFragment } }
        until { shown(start.app.getString(R.string.add_destination)) }
        start.shot(main, "map-search-result")
        compose.onAllNodesWithText("Café Sirap")[0].assertExists()
    }

    /** The text field drawn last: the add-favourite search over the covered map search, then the name dialog's. */
    private fun lastTextField() = compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }

    @Test
    fun addAFavouriteFromTheSearchAndItIsListed() {
        val main = mainScreen()
        click(start.app.getString(R.string.search_bar_main_map))
        click(start.app.getString(R.string.favorites_list_add_favorite))
        // Adding a favourite suggests brands and categories only: a brand's nearest location is the one saved.
        lastTextField().performTextInput("Circle")
        click("Circle K")
        until { shown(start.app.getString(R.string.OK)) }
        lastTextField().performTextClearance()
        lastTextField().performTextInput("Fuel stop")
        click(start.app.getString(R.string.OK))
        until { compose.onAllNodes(hasText("Fuel stop") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        start.shot(main, "map-favourite-listed")
    }
}
