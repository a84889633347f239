/*
 * Composes ParticipantsListItems inside a LazyRow and checks the labels it gives the participants.
 * The participant whose id is passed as the second argument is labelled "You" in place of its
 * username, and the others show their usernames.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class ParticipantsListItemsTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Builds a spectating participant with the given id and username; every other field is fixed.
     */
    private fun participant(id: String, name: String) =
        RideParticipant(id, Date(), Date(), "user-$id", PublicUser(name, false, emptyMap()), null, ParticipantState.SPECTATING, Date())

    @Test
    fun theRowShowsTheRiderAsYouAndTheOthersByName() {
        startFirebaseWithNewUser()
        val participants = listOf(participant("p1", "rider"), participant("p2", "anna"), participant("p3", "bo"))
        // ParticipantsListItems returns a LazyRow item builder, which is invoked on the row's
        // scope. The id "p1" selects the participant labelled "You".
        compose.setContent { LazyRow { ParticipantsListItems(participants, "p1")(this) } }

        compose.onNodeWithText("You").assertExists()
        compose.onNodeWithText("rider").assertDoesNotExist()
        compose.onNodeWithText("anna").assertExists()
        compose.onNodeWithText("bo").assertExists()
    }
}
