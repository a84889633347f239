/*
 * Seeds Firestore with friendships and routes, then checks two things. FriendsRepository lists
 * only friendships that include the current user, named from the names map. The friends' routes
 * leave out private routes and routes the user blocked.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class FriendsRepositoryTest {

    /**
     * The route name doubles as the document id, so blocking "hills" refers to this route.
     */
    private fun route(userId: String, name: String, startedAt: Long, isPrivate: Boolean = false) =
        FirestoreManager.routeCollection.document(name).set(
            mapOf("userId" to userId, "name" to name, "privateRoute" to isPrivate, "startTimestamp" to Timestamp(Date(startedAt)))
        )

    @Test
    fun friendsAndTheirPublicRoutesLeaveOutWhatTheUserBlocked() = runBlocking {
        val uid = startFirebaseWithNewUser()
        // f1 includes the current user and f2 does not, so neither carl nor his "forest" route may
        // appear.
        FirestoreManager.friendsCollection.document("f1")
            .set(mapOf("users" to listOf(uid, "bea"), "names" to mapOf(uid to "Me", "bea" to "Bea"), "isFriends" to true))
        FirestoreManager.friendsCollection.document("f2")
            .set(mapOf("users" to listOf("carl", "dora"), "names" to mapOf<String, String>(), "isFriends" to true))
        route("bea", "coast", 1_000)
        route("bea", "hills", 2_000)
        route("bea", "secret", 3_000, isPrivate = true)
        route("carl", "forest", 4_000)

        // The route is blocked before the repository is built, and idleMainLooper lets the friends
        // query finish.
        val blockedContent = BlockedContentRepository()
        blockedContent.blockRoute("hills")
        val friends = FriendsRepository(blockedContent)
        idleMainLooper()
        // The model holds the friendship id, the other user's id and that user's name taken from
        // the names map.
        assertEquals(listOf(FriendModel("f1", "bea", "Bea")), friends.friendModels.value)

        friends.fetchFriendsRoutes()
        // Of bea's three routes only coast remains: secret is private and hills is blocked.
        assertEquals(listOf("coast"), friends.friendsRoutes.value.map { it.name })
        // Fetching routes leaves the blocked list unchanged.
        assertEquals(listOf("hills"), blockedContent.blockedRouteIds)
    }
}
