/*
 * Checks that values written through SharedPrefManager are still there when a fresh instance reads
 * them. A new instance stands for a restart, so each value is written through one instance and
 * read through another. The values covered are the battery optimisation flag via
 * TrackingPermissionRepository, recent searches, seen popups and ride session data, which can also
 * be cleared.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.model.LocationType
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.SuggestionType
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository

@RunWith(RobolectricTestRunner::class)
class SharedPrefManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aChangedSettingIsReadBackAfterANewStart() {
        // Writes false through one repository; a separate repository built afterwards must read it
        // back from the preferences.
        TrackingPermissionRepository(context, SharedPrefManager(context)).setIsAllowedToShowBatteryOptimization(false)

        val afterRestart = TrackingPermissionRepository(context, SharedPrefManager(context))

        assertFalse(afterRestart.isAllowedToShowBatteryOptimization.value)
    }

    @Test
    fun savedListsAndRideSessionSurviveANewStartAndClear() {
        val place = Suggestion("p1", LocationType.Place(PlaceCategory.CAFE), "Café", "Town", SuggestionType.POI, "Places", "Cafe")
        SharedPrefManager(context).apply {
            // Read back and compared with equals, so every field of the suggestion, including its
            // nested LocationType, has to survive storage.
            recentSearches = listOf(place)
            hasSeenPopups = listOf("roadType")
            setRideSessionData(RideSessionData("session", "participant"))
        }

        val afterRestart = SharedPrefManager(context)
        assertEquals(listOf(place), afterRestart.recentSearches)
        assertEquals(listOf("roadType"), afterRestart.hasSeenPopups)
        assertEquals(RideSessionData("session", "participant"), afterRestart.getRideSessionData())

        // Clearing through one instance must also leave a later new instance with no ride session
        // data.
        afterRestart.clearRideSessionData()
        assertNull(SharedPrefManager(context).getRideSessionData())
    }
}
