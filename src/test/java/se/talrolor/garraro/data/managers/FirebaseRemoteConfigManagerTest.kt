package se.talrolor.garraro.data.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.talrolor.garraro.data.enums.GarraroApi
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class FirebaseRemoteConfigManagerTest {

    /** Remote Config stores its defaults in the background (and on the main looper): waits until [read] gives [expected]. */
    private fun <T> assertEventually(expected: T, read: () -> T) {
        repeat(600) {
            if (read() == expected) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertEquals(expected, read())
    }

    @Test
    fun keysHaveTheirDefaultsUnlessASettingOverridesThem() {
        startFirebaseWithNewUser()
        // One manager a process, as in the app: a second one would store its defaults over the first one's.
        System.setProperty("remoteConfig.placesAPIUrl", "http://localhost:8080")
        System.setProperty("remoteConfig.freeParticipantCapacity", "5")
        try {
            val manager = FirebaseRemoteConfigManager(FirebaseRemoteConfig.getInstance())
            assertEventually("http://localhost:8080") { manager.placesApiUrl() }
            assertEquals(5, manager.freeParticipantCapacity())
            assertEquals(100, manager.maxParticipantCapacity())
            assertEquals(GarraroApi.SEGMENTS.productionUrl, manager.segmentsApiUrl())
            assertEquals(false, manager.isRideSessionFeatureEnabled())
        } finally {
            System.clearProperty("remoteConfig.placesAPIUrl")
            System.clearProperty("remoteConfig.freeParticipantCapacity")
        }
    }
}
