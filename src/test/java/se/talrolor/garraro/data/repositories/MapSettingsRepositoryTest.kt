/*
 * Checks that MapSettingsRepository gives the default map type when nothing is saved, and that a
 * type saved through one repository is read by a new one, as after a restart.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class MapSettingsRepositoryTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * start() asks FirebaseModule for remote config, so Firebase is started with a user before
     * each test.
     */
    @Before
    fun startFirebase() {
        startFirebaseWithNewUser()
    }

    /**
     * Each call builds a fresh repository and managers, so only state kept in shared preferences
     * carries over.
     */
    private fun start() =
        MapSettingsRepository(SharedPrefManager(context), FirebaseRemoteConfigManager(FirebaseModule.provideRemoteConfig()))

    @Test
    fun theMapTypeChosenIsReadBackAfterANewStart() {
        assertEquals(MapType.DEFAULT, start().currentMapType)
        start().saveMapType(MapType.TOPOGRAPHIC)

        assertEquals(MapType.TOPOGRAPHIC, start().currentMapType)
    }
}
