/*
 * Keeps an in-memory cache of road segments in state flows, alongside a separate list of search
 * results and one selected segment. Map viewports fetched through the ViewportFetcher base class
 * load segments from the API and merge them into the cache, and addSegment merges single segments
 * the same way. Lookups by id check search results first and then the cache, and fetchSegment
 * calls the API only when neither holds the id. explorerPois maps the cached list to map points,
 * and picking one of type Segment sets the selection.
 */
package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.interfaces.CustomSegmentsApi
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.ViewportFetch
import se.talrolor.garraro.data.model.ViewportFetcher

@Singleton
class SegmentsRepository @Inject constructor(
    private val segmentsApi: CustomSegmentsApi,
    private val dispatcher: CoroutineDispatcher,
) : ViewportFetcher(5, 86_400), ExplorerPoiProvider {

    private val _segments = MutableStateFlow<List<Segment>>(emptyList())
    val segments: StateFlow<List<Segment>> = _segments.asStateFlow()

    private val _selectedSegment = MutableStateFlow<Segment?>(null)
    val selectedSegment: StateFlow<Segment?> = _selectedSegment.asStateFlow()

    private val _searchResultSegments = MutableStateFlow<List<Segment>>(emptyList())
    val searchResultSegments: StateFlow<List<Segment>> = _searchResultSegments.asStateFlow()

    override val explorerPois: Flow<List<ExplorerPoi>> = segments.map { list ->
        list.map { segment ->
            ExplorerPoi(
                segment.id,
                Coordinate(segment.visualCenter),
                ExplorerType.Segment(segment.roadSurface),
            )
        }
    }

    /**
     * Points of any other explorer type are ignored here.
     */
    override fun selectExplorerPoi(id: String, type: ExplorerType) {
        if (type !is ExplorerType.Segment) return
        setSelected(id)
    }

    /**
     * The search results are checked before the cache, so a segment found in both is taken from
     * the search results; a null or unknown id clears the selection because both finds return
     * null.
     */
    fun setSelected(segmentId: String?) {
        _selectedSegment.update {
            searchResultSegments.value.find { it.id == segmentId }
                ?: segments.value.find { it.id == segmentId }
        }
    }

    fun setSearchResultSegments(segments: List<Segment>) {
        _searchResultSegments.value = segments
    }

    /**
     * Uses the same order as setSelected: search results first, then cached segments.
     */
    fun getSegment(segmentId: String): Segment? =
        searchResultSegments.value.find { it.id == segmentId }
            ?: segments.value.find { it.id == segmentId }

    /**
     * A segment returned by the API is not stored in the cache; call addSegment to make it visible
     * to getSegment and explorerPois.
     */
    suspend fun fetchSegment(segmentId: String): Segment? {
        val segment = getSegment(segmentId)
        if (segment != null) return segment
        return segmentsApi.fetchSegment(segmentId)
    }

    fun addSegment(segment: Segment) {
        // The new segment goes first, so distinctBy keeps it over an older entry with the same id:
        // a cache of [A(old), B] plus A(new) becomes [A(new), B].
        _segments.update { (listOf(segment) + it).distinctBy { it.id } }
    }

    private fun fetchSegments(
        boundingBoxNorthEast: Coordinate,
        boundingBoxSouthWest: Coordinate,
        onError: () -> Unit,
    ) {
        // Launches in a new scope on the injected dispatcher, so the call returns before the
        // request completes.
        CoroutineScope(dispatcher).launch {
            val fetchedData = segmentsApi.fetchSegments(
                boundingBoxNorthEast,
                boundingBoxSouthWest,
            )
            // The cache is read after the request returns, so segments added while the request was
            // running are kept in the merge.
            val currentSegments = _segments.value
            if (fetchedData == null) {
                // A null result counts as a failure; the cache is left unchanged.
                onError()
                return@launch
            }

            // Fetched segments come first, so they replace cached segments with the same id while
            // all others are kept.
            _segments.emit((fetchedData + currentSegments).distinctBy { it.id })
        }
    }

    override fun fetchWithViewport(
        northEastCorner: Coordinate,
        southWestCorner: Coordinate,
        viewportFetch: ViewportFetch
    ) {
        // On failure the ViewportFetch is handed to removePreviousFetch from the base class.
        fetchSegments(
            boundingBoxNorthEast = northEastCorner,
            boundingBoxSouthWest = southWestCorner,
            onError = { removePreviousFetch(viewportFetch) },
        )
    }
}
