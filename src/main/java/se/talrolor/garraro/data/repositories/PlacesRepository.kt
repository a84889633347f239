/*
 * Keeps map places, search results and the selected place in state flows, and merges places
 * fetched for a map viewport into the loaded list. The ViewportFetcher base calls
 * fetchWithViewport, which starts an API call on the injected dispatcher. A successful result is
 * merged into places, and a failed one removes the recorded viewport fetch. Lookups and selection
 * check search results before loaded places. explorerPois maps each loaded place to an explorer
 * point, and selecting a Place-type point sets selectedPlace.
 */
package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.interfaces.CustomPlacesApi
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.PoiSuggestion
import se.talrolor.garraro.data.model.ViewportFetch
import se.talrolor.garraro.data.model.ViewportFetcher

@Singleton
class PlacesRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val placesApi: CustomPlacesApi,
) : ViewportFetcher(5, 86400), ExplorerPoiProvider {

    private val _places: MutableStateFlow<List<Place>> = MutableStateFlow(listOf())
    val places: StateFlow<List<Place>> = _places.asStateFlow()

    private val _selectedPlace: MutableStateFlow<Place?> = MutableStateFlow(null)
    val selectedPlace: StateFlow<Place?> = _selectedPlace.asStateFlow()

    private val _searchResultPlaces: MutableStateFlow<List<Place>> = MutableStateFlow(listOf())
    val searchResultPlaces: StateFlow<List<Place>> = _searchResultPlaces.asStateFlow()

    override val explorerPois: Flow<List<ExplorerPoi>> = places.mapToExplorerPois()

    /**
     * Fetched entries come first, so distinctBy, which keeps the first occurrence of each id, lets
     * a fresh copy replace an older one. For example, old [A1, B] merged with fetched [A2, C]
     * gives [A2, C, B].
     */
    private fun fetchPlaces(northEastCorner: Coordinate, southWestCorner: Coordinate, onError: () -> Unit) {
        CoroutineScope(dispatcher).launch {
            val fetchedPlaces = placesApi.fetchPlaces(northEastCorner, southWestCorner)

            val newlyUpdatedPlaces = _places.value

            // A null result counts as a failure, and the current list is left unchanged.
            if (fetchedPlaces == null) onError()
            else _places.emit(
                (fetchedPlaces + newlyUpdatedPlaces).distinctBy { it.id },
            )
        }
    }

    /**
     * On failure, the fetch recorded for this viewport is removed through the base class.
     */
    override fun fetchWithViewport(northEastCorner: Coordinate, southWestCorner: Coordinate, viewportFetch: ViewportFetch) {
        fetchPlaces(
            northEastCorner,
            southWestCorner,
        ) { removePreviousFetch(viewportFetch) }
    }

    /**
     * A locally known place is returned without an API call. A fetched place is returned but is
     * not added to places.
     */
    suspend fun fetchPlace(placeId: String): Place? {
        val currentlyKnownPlace = getPlace(placeId)
        if (currentlyKnownPlace != null) return currentlyKnownPlace

        val fetchedPlace = placesApi.fetchPlace(placeId)
        return fetchedPlace
    }

    /**
     * The new place goes at the front, so it replaces any existing entry with the same id.
     */
    fun addPlace(place: Place) {
        _places.update {
            (listOf(place) + it).distinctBy { it.id }
        }
    }

    /**
     * Search results win when both lists hold the same id.
     */
    fun getPlace(placeId: String) = searchResultPlaces.value.find { it.id == placeId } ?: places.value.find { it.id == placeId }

    /**
     * An id that matches neither list sets the selection to null.
     */
    fun setSelected(placeId: String?) {
        _selectedPlace.update {
            searchResultPlaces.value.find { it.id == placeId } ?: places.value.find { it.id == placeId }
        }
    }

    fun setSearchResultPlaces(places: List<Place>) {
        _searchResultPlaces.update { places }
    }

    private fun Flow<List<Place>>.mapToExplorerPois() = map { places ->
        places.map {
            ExplorerPoi(
                it.id,
                it.location,
                ExplorerType.Place(it.category),
            )
        }
    }

    /**
     * Returns true only when the Firestore call gives back a non-null, non-empty id.
     */
    suspend fun handlePlaceSuggestion(poiSuggestion: PoiSuggestion): Boolean {
        val responseId = FirestoreManager.sendPoiSuggestion(poiSuggestion.toSaveData())
        return responseId.isNullOrEmpty().not()
    }

    /**
     * tryEmit on a MutableStateFlow always succeeds. Search results are not cleared here.
     */
    fun clearAllPlaces() {
        _places.tryEmit(emptyList())
        _selectedPlace.tryEmit(null)
        clearAllPreviousFetches()
    }

    override fun selectExplorerPoi(id: String, type: ExplorerType) {
        // Points of any other explorer type are ignored.
        if (type !is ExplorerType.Place) return

        setSelected(id)
    }
}
