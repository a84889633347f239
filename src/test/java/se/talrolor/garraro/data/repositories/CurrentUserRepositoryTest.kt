/*
 * Runs CurrentUserRepository against Firebase started with a new signed-in user. It creates a
 * profile, writes more fields through FirestoreManager, and reads everything back with a second
 * repository, as a new start of the app would. It also checks that favorites change in the
 * StateFlow and in the store. Dispatchers.Unconfined starts repository coroutines on the calling
 * thread, and idleMainLooper runs pending main-thread callbacks before each assertion.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import com.mapbox.geojson.Point
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.FavoriteLocation
import se.talrolor.garraro.data.model.UserField
import se.talrolor.garraro.data.startFirebaseWithNewUser
import se.talrolor.garraro.ui.onboarding.OnboardingUserData

@RunWith(RobolectricTestRunner::class)
class CurrentUserRepositoryTest {

    /**
     * Only the address and longitude change between favorites; the latitude is fixed at 59.3.
     */
    private fun favorite(address: String, longitude: Double) = WaypointModel(location = Point.fromLngLat(longitude, 59.3), address = address)

    /** What a new start of the app reads back from Firestore. */
    private fun storedFavorites(): List<FavoriteLocation> =
        CurrentUserRepository(Dispatchers.Unconfined).apply { fetchCurrentUserData() }.favoriteLocations.value

    @Test
    fun profileIsWrittenAndReadBack() = runBlocking {
        val uid = startFirebaseWithNewUser()
        val repository = CurrentUserRepository(Dispatchers.Unconfined)
        val memberSince = Timestamp(Date(1_700_000_000_000))
        // createCurrentUser reports success with true; memberSince is passed explicitly so it can
        // be compared later.
        assertTrue(repository.createCurrentUser(OnboardingUserData("Ada"), memberSince, false, Locale.ROOT))

        var savedId: String? = null
        // saveUser reports through a callback; onError throws, so any write failure fails the
        // test.
        FirestoreManager.saveUser(hashMapOf(UserField.LAST_NAME to "Lovelace"), object : UpdateCallback {
            override fun onSuccess(id: String) { savedId = id }
            override fun onError(e: Exception?) = throw AssertionError(e)
            override fun onLoading(isLoading: Boolean) = Unit
        }, null, null)
        FirestoreManager.setFinishedWalkthrough()
        // The callback runs on the main looper, so savedId is only set once the looper has been
        // idled.
        idleMainLooper()
        assertEquals(uid, savedId)

        val reader = CurrentUserRepository(Dispatchers.Unconfined)
        // A fresh repository reports the walkthrough as unfinished until fetchCurrentUser loads
        // the user, even though the flag is already set in Firestore.
        assertFalse(reader.hasFinishedWalkthrough())
        reader.fetchCurrentUser()
        val user = reader.currentUser.value!!
        // The last name comes from the later saveUser write, and the first name is kept, so that
        // write is merged into the profile. The keywords hold only the lowercased first name.
        assertEquals(listOf("Ada", "Lovelace", "ada"), listOf(user.firstName, user.lastName, user.keywords.single()))
        assertEquals(memberSince, user.memberSince)
        assertTrue(reader.hasFinishedWalkthrough())

        // Onboarding again renames the user but keeps the first member-since date.
        reader.createCurrentUser(OnboardingUserData("Augusta"), Timestamp.now(), false, Locale.ROOT)
        reader.fetchCurrentUser()
        // The second onboarding passes Timestamp.now(), but the first memberSince is what comes
        // back.
        assertEquals("Augusta" to memberSince, reader.currentUser.value!!.let { it.firstName to it.memberSince })
    }

    @Test
    fun favoritesAreAddedRenamedAndDeletedInTheFlowAndInFirestore() {
        startFirebaseWithNewUser()
        val repository = CurrentUserRepository(Dispatchers.Unconfined)
        var observed: List<FavoriteLocation>? = null
        val observer = CoroutineScope(Dispatchers.Unconfined).launch { repository.favoriteLocations.collect { observed = it } }

        val home = FavoriteLocation.Home(favorite("Home", 18.2))
        val work = FavoriteLocation.Work(favorite("Office", 18.1))
        val cafe = FavoriteLocation.Custom(favorite("Cafe", 18.0))
        val pub = FavoriteLocation.Custom(favorite("Pub", 17.9))
        repository.addFavorite(cafe)
        repository.addFavorite(home)
        repository.addFavorite(work)
        repository.addFavorite(pub)
        // The list orders home, then work, then custom favorites in the order they were added,
        // whatever order the calls came in.
        assertEquals(listOf(home, work, cafe, pub), observed)

        val bakery = FavoriteLocation.Custom(favorite("Bakery", 18.0))
        // updateFavorite takes the new favorite first and the old one second, and bakery takes
        // cafe's place in the list.
        repository.updateFavorite(bakery, cafe)
        repository.deleteFavorite(work)
        assertEquals(listOf(home, bakery, pub), observed)
        // The store keeps the same order when a fresh repository reads it.
        assertEquals(listOf(home, bakery, pub), storedFavorites())
        // The collector never ends on its own, so it is cancelled.
        observer.cancel()
    }
}
