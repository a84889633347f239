/*
 * Drives the places and segments repositories against TestBackend. Each test hands a repository a
 * map view at a longitude and latitude through onViewportSettled, waits up to five seconds for its
 * flow to emit a non-empty list, and then looks items up by id. Both repositories run on
 * Dispatchers.Unconfined, so their work starts on the calling thread. The third test signs the
 * Firebase user out first, so the first viewport fetch sends no request, and then counts the
 * server's requests after signing in.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.RoadSurface

@RunWith(RobolectricTestRunner::class)
class ViewportRepositoriesTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own backend, which stop
     * closes afterwards.
     */
    private val backend = TestBackend()
    private val places = PlacesRepository(Dispatchers.Unconfined, PlacesRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager))
    private val segments = SegmentsRepository(SegmentsRemoteDataSource(backend.remoteConfigManager, backend.authTokenManager), Dispatchers.Unconfined)

    @After
    fun stop() = backend.close()

    @Test
    fun placesOfASettledViewportAndOneById() = runBlocking {
        places.onViewportSettled(backend.mapViewAt(18.0, 59.33))
        val shown = withTimeout(5_000) { places.places.first { it.isNotEmpty() } }
        // The ids are sorted by the number after their three-character prefix, so pl.10 comes
        // after pl.6; plain string order would put it before pl.6.
        assertEquals(listOf("pl.1", "pl.6", "pl.10"), shown.map { it.id }.sortedBy { it.drop(3).toInt() })
        assertEquals(PlaceCategory.CAFE, shown.first { it.id == "pl.1" }.category)

        assertEquals("Uppsala Castle", places.fetchPlace("pl.7")?.name)
        // An unknown id gives null rather than an exception.
        assertNull(places.fetchPlace("pl.404"))
    }

    @Test
    fun segmentsOfASettledViewportAndOneById() = runBlocking {
        segments.onViewportSettled(backend.mapViewAt(18.6, 59.72))
        val shown = withTimeout(5_000) { segments.segments.first { it.isNotEmpty() } }
        assertEquals(listOf("sg.1"), shown.map { it.id })
        assertEquals(4, shown[0].polyline.coordinates().size)
        assertEquals(18.625, shown[0].visualCenter.longitude(), 0.01)

        val gravel = segments.fetchSegment("sg.3")!!
        // The viewport showed only sg.1, so sg.3 is fetched by id alone; pairing surface with
        // point count checks both in one assertion.
        assertEquals(RoadSurface.GRAVEL to 3, gravel.roadSurface to gravel.polyline.coordinates().size)
        assertNull(segments.fetchSegment("sg.404"))
    }

    @Test
    fun aFailedViewportFetchIsMadeAgainAndAKnownPlaceIsAnsweredWithoutARequest() = runBlocking {
        FirebaseAuth.getInstance().signOut()
        val mapView = backend.mapViewAt(18.0, 59.33)
        places.onViewportSettled(mapView)
        // Signed out, the settle reaches the server with no request at all.
        assertEquals(emptyList<String>(), backend.server.requests)

        FirebaseAuth.getInstance().signInWithEmailAndPassword("rider@example.com", "secret123")
        places.onViewportSettled(mapView)
        withTimeout(5_000) { places.places.first { it.isNotEmpty() } }
        // Exactly one request, which is the retried viewport fetch.
        assertEquals(1, backend.server.requests.size)

        assertEquals("pl.1", places.fetchPlace("pl.1")?.id)
        // Still one request, so pl.1 is answered from the places already fetched for the viewport.
        assertEquals(1, backend.server.requests.size)
    }
}
