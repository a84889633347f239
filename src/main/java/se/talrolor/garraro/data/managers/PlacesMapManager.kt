/*
 * Draws places on a Mapbox map from three GeoJSON sources (all places, search results and the one
 * selected place), each shown through symbol layers that switch icon size by zoom band, and
 * animates the selected place's icon growing and shrinking. setupMapStyle must run for each loaded
 * style to add the sources, bitmaps and layers. setupMapboxMap stores the map, which supplies
 * camera zoom and feature state. setupPlacesObserving then streams repository flows into the
 * sources. A tap goes to handleMapClick, which writes the selection to the repository; its
 * selectedPlace flow then drives selectPlace and deselectSelectedPlace. These share
 * animatingPlaceId and one animator, and they set an "isSelected" feature state that hides the
 * regular icon while the enlarged copy is shown.
 */
package se.talrolor.garraro.data.managers

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import com.mapbox.bindgen.Value
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.match
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.utils.animateSymbolSizeChange

/**
 * A singleton, so the same source and layer objects are reused by every call to setupMapStyle. The
 * injected dispatcher runs flow collection; mainDispatcher runs the selection animations and
 * source updates that touch the map.
 */
@Singleton
class PlacesMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val placesRepository: PlacesRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val mapStyleManager: MapStyleManager,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {
    //region Private Members
    private val placeSource: GeoJsonSource = geoJsonSource(
        id = PLACE_SOURCE_ID
    )
    /**
     * Holds at most one feature: selectPlace sets a single feature, and deselectSelectedPlace
     * replaces it with an empty collection.
     */
    internal val selectedPlaceSource: GeoJsonSource = geoJsonSource(
        id = SELECTED_PLACE_SOURCE_ID
    )
    private val searchResultPlaceSource: GeoJsonSource = geoJsonSource(
        id = SEARCH_RESULT_PLACE_SOURCE_ID
    )

    /**
     * Zoom bands follow the Mapbox rule that a layer shows at zoom >= minZoom and < maxZoom.
     * Regular places appear as dots in [6, 9), medium icons in [9, 11) and full icons from 11 up.
     */
    private val placeDotAnnotationSymbolLayer = symbolLayer(
        PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID,
        PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.CENTER)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconImage(PLACE_DOT)
        // Makes the dot transparent while this place is selected, so it does not show under the
        // enlarged selected icon.
        iconOpacity(getIconOpacityExpression())
        minZoom(6.0)
        maxZoom(9.0)
    }
    private val placeMediumAnnotationSymbolLayer = symbolLayer(
        PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID,
        PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        // With the bottom anchor, this offset moves the icon 10 units down from the point. Every
        // annotation layer uses the same offset, so the selected copy lines up with the regular
        // icon.
        iconOffset(listOf(0.0, 10.0))
        iconImage(getFullAnnotationIconImageExpression())
        iconSize(MEDIUM_ICON_SIZE)
        iconOpacity(getIconOpacityExpression())
        minZoom(9.0)
        maxZoom(11.0)
    }
    /**
     * This layer has no minZoom, so search results keep a medium icon at every zoom below 11.
     * Regular places fall back to dots, or to nothing below zoom 6.
     */
    private val searchResultPlaceMediumAnnotationSymbolLayer = symbolLayer(
        SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID,
        SEARCH_RESULT_PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconOffset(listOf(0.0, 10.0))
        iconImage(getFullAnnotationIconImageExpression())
        iconSize(SEARCH_RESULT_MEDIUM_ICON_SIZE)
        iconOpacity(getIconOpacityExpression())
        maxZoom(11.0)
    }
    private val placeAnnotationSymbolLayer = symbolLayer(
        PLACE_ANNOTATION_SYMBOL_LAYER_ID,
        PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconSize(DEFAULT_ICON_SIZE)
        iconOffset(listOf(0.0, 10.0))
        iconImage(getFullAnnotationIconImageExpression())
        iconOpacity(getIconOpacityExpression())
        minZoom(11.0)
    }
    private val searchResultPlaceAnnotationSymbolLayer = symbolLayer(
        SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID,
        SEARCH_RESULT_PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconSize(SEARCH_RESULT_ICON_SIZE)
        iconOffset(listOf(0.0, 10.0))
        iconImage(getFullAnnotationIconImageExpression())
        iconOpacity(getIconOpacityExpression())
        minZoom(11.0)
    }
    /**
     * This layer has no zoom limits and no opacity expression, so the selected place is always
     * drawn. Its iconSize is overwritten while an animation runs.
     */
    private val selectedPlaceAnnotationSymbolLayer = symbolLayer(
        SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID,
        SELECTED_PLACE_SOURCE_ID) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconOffset(listOf(0.0, 10.0))
        iconSize(SELECTED_ICON_SIZE)
        iconImage(getFullAnnotationIconImageExpression())
    }

    /**
     * Each observer job is kept so that a later setupPlacesObserving call can cancel it before
     * launching a replacement.
     */
    private var placesObserverJob: Job? = null
    private var selectedPlaceObserverJob: Job? = null
    private var searchResultPlacesObserverJob: Job? = null
    /**
     * Id of the place that is selected or growing. Null means there is nothing to shrink, and
     * deselectSelectedPlace returns at once.
     */
    internal var animatingPlaceId: String? = null
    /**
     * Shared by both animations, so starting either one cancels whichever is still running.
     */
    private var selectedAnimator: ValueAnimator? = null
    /**
     * Stays null until setupMapboxMap runs. Until then, feature-state calls do nothing and
     * getStartingIconSize treats the zoom as 10.
     */
    private var mapboxMap: MapboxMap? = null
    //endregion

    //region Public Functions
    fun setupMapStyle(style: Style) {
        // Sources are added first because each layer below refers to its source by id.
        style.addSource(source = placeSource)
        style.addSource(source = selectedPlaceSource)
        style.addSource(source = searchResultPlaceSource)

        // Bitmaps are registered before the layers whose icon-image values name them.
        addMapImages(style)

        // Layers added later draw on top. The selected icon and its name are added last, so they
        // cover regular and search-result symbols.
        style.addLayer(placeDotAnnotationSymbolLayer)
        style.addLayer(placeMediumAnnotationSymbolLayer)
        style.addLayer(searchResultPlaceMediumAnnotationSymbolLayer)
        style.addLayer(placeAnnotationSymbolLayer)
        style.addLayer(searchResultPlaceAnnotationSymbolLayer)
        style.addLayer(getPlaceNameSymbolLayer(styleUri = style.styleURI))
        style.addLayer(getSearchResultPlaceNameSymbolLayer(styleUri = style.styleURI))
        style.addLayer(selectedPlaceAnnotationSymbolLayer)
        style.addLayer(getSelectedPlaceNameSymbolLayer(styleUri = style.styleURI))
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    fun setupPlacesObserving() {
        // When remote config disables places, no flows are collected and the sources stay empty.
        if (!firebaseRemoteConfigManager.placesEnabled()) return

        // Each job runs in a fresh CoroutineScope, so it ends only when cancelled here. Cancelling
        // first keeps repeated calls from collecting the same flow twice.
        placesObserverJob?.cancel()
        placesObserverJob = CoroutineScope(dispatcher).launch {
            placesRepository.places.collect { places ->
                setPlaces(places)
            }
        }

        selectedPlaceObserverJob?.cancel()
        selectedPlaceObserverJob = CoroutineScope(dispatcher).launch {
            placesRepository.selectedPlace.collect { place ->
                // Shrink a previous selection before growing the new one
                if (place == null) {
                    deselectSelectedPlace()
                } else if (animatingPlaceId == null) {
                    selectPlace(placeId = place.id)
                } else {
                    // Of places selected before the deselect runs, only the latest is selected.
                    deselectSelectedPlace(fastAnimation = true) {
                        if (placesRepository.selectedPlace.value?.id == place.id) selectPlace(placeId = place.id, fastAnimation = true)
                    }
                }
            }
        }

        searchResultPlacesObserverJob?.cancel()
        searchResultPlacesObserverJob = CoroutineScope(dispatcher).launch {
            placesRepository.searchResultPlaces.collect { places ->
                setSearchResultPlaces(places)
            }
        }
    }

    /**
     * Replaces the whole collection, so an empty list clears every regular place from the map.
     */
    internal fun setPlaces(places: List<Place>) {
        val featureCollection = FeatureCollection.fromFeatures(
            places.map(Place::toFeature)
        )
        placeSource.featureCollection(featureCollection)
    }

    internal fun setSearchResultPlaces(places: List<Place>) {
        val featureCollection = FeatureCollection.fromFeatures(
            places.map(Place::toFeature)
        )
        searchResultPlaceSource.featureCollection(featureCollection)
    }

    /**
     * Reads the repository rather than animatingPlaceId, so it turns true as soon as a selection
     * is stored, before any animation starts.
     */
    fun hasSelectedPlace(): Boolean {
        return getSelectedPlaceId() != null
    }

    fun deselectPlace() {
        placesRepository.setSelected(null)
    }
    //endregion

    //region Private Functions
    private fun addMapImages(style: Style) {
        // Each category's bitmap is registered under its mapImageId, which is the value that
        // getFullAnnotationIconImageExpression returns for that category.
        val placeDotBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.place_dot)
        style.addImage(PLACE_DOT, placeDotBitmap)

        PlaceCategory.entries.forEach {
            val bitmap = BitmapFactory.decodeResource(context.resources, it.largeAnnotationImageResource)
            style.addImage(it.mapImageId, bitmap)
        }
    }

    private fun getSelectedPlaceId() = placesRepository.selectedPlace.value?.id

    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // Only features from this manager's three sources count. A tap on any other map feature is
        // treated like a tap on empty map.
        val clickedFeature = queriedFeatures.firstOrNull { feature ->
            feature.source == PLACE_SOURCE_ID ||
                    feature.source == SELECTED_PLACE_SOURCE_ID ||
                    feature.source == SEARCH_RESULT_PLACE_SOURCE_ID
        }
        clickedFeature?.feature?.id()?.let { placeId ->
            if (getSelectedPlaceId() != placeId && clickedFeature.source != SELECTED_PLACE_SOURCE_ID) {
                placesRepository.setSelected(placeId)
            } else {
                deselectPlace()
            }
            return
        }

        deselectPlace()
    }

    internal fun selectPlace(placeId: String, fastAnimation: Boolean = false) {
        // Set before the coroutine launches, so a deselect that arrives next already knows which
        // place to shrink.
        animatingPlaceId = placeId
        CoroutineScope(mainDispatcher).launch {
            // Growth takes 150 ms when it follows a fast shrink and 200 ms otherwise.
            val animationDuration = if (fastAnimation) 150L else 200L
            val isSearchResult = placesRepository.searchResultPlaces.value.any { it.id == placeId }
            // The grow starts from the size the regular icon has at the current zoom, so it
            // appears to swell out of that icon. The regular icon is hidden only when the grow
            // ends.
            animateSelectedPlaceSymbolBigger(
                animationDuration = animationDuration,
                isSearchResult = isSearchResult,
                doOnEnd = { setSelectedFeatureState(placeId, true) }
            )
            // If the repository has no place for this id, no feature is added, but
            // animatingPlaceId still holds the id.
            placesRepository.getPlace(placeId)?.toFeature()?.let { feature ->
                selectedPlaceSource.feature(feature)
            }
        }
    }

    internal fun deselectSelectedPlace(
        fastAnimation: Boolean = false,
        doOnEnd: (() -> Unit)? = null
    ) {
        // When nothing is animating, the method returns without calling doOnEnd.
        val placeId = animatingPlaceId ?: return
        CoroutineScope(mainDispatcher).launch {
            // Clearing feature state first makes the regular icon reappear at once, while the
            // selected copy shrinks on top of it.
            setSelectedFeatureState(placeId, false)
            animatingPlaceId = null
            // A shrink takes 50 ms when it comes before a reselect and 100 ms otherwise.
            val animationDuration = if (fastAnimation) 50L else 100L
            val isSearchResult = placesRepository.searchResultPlaces.value.any { it.id == placeId }
            animateSelectedPlaceSymbolSmaller(
                animationDuration = animationDuration,
                isSearchResult = isSearchResult,
                doOnEnd = {
                    val featureCollection = FeatureCollection.fromFeatures(emptyList())
                    selectedPlaceSource.featureCollection(featureCollection)
                    doOnEnd?.invoke()
                }
            )
        }
    }

    private fun animateSelectedPlaceSymbolBigger(
        animationDuration: Long,
        isSearchResult: Boolean,
        doOnEnd: (() -> Unit)? = null
    ) {
        // doOnStart resets the layer to the start size. This way a cancelled shrink does not leave
        // the icon at an in-between size when the grow begins.
        selectedAnimator?.cancel()
        val startingIconSize = getStartingIconSize(
            zoom = mapboxMap?.cameraState?.zoom,
            isSearchResult = isSearchResult
        )
        selectedAnimator = animateSymbolSizeChange(
            from = startingIconSize,
            to = SELECTED_ICON_SIZE.toFloat(),
            animationDuration = animationDuration,
            layer = selectedPlaceAnnotationSymbolLayer,
            doOnStart = { selectedPlaceAnnotationSymbolLayer.iconSize(startingIconSize.toDouble()) },
            doOnEnd = doOnEnd
        )
    }

    /**
     * This mirrors the grow. For a regular place below zoom 9 the target is 0, so the icon shrinks
     * away while the dot layer shows the place.
     */
    private fun animateSelectedPlaceSymbolSmaller(
        animationDuration: Long,
        isSearchResult: Boolean,
        doOnEnd: (() -> Unit)? = null
    ) {
        selectedAnimator?.cancel()
        selectedAnimator = animateSymbolSizeChange(
            from = SELECTED_ICON_SIZE.toFloat(),
            to = getStartingIconSize(
                zoom = mapboxMap?.cameraState?.zoom,
                isSearchResult = isSearchResult
            ),
            animationDuration = animationDuration,
            layer = selectedPlaceAnnotationSymbolLayer,
            doOnEnd = doOnEnd
        )
    }

    /**
     * A place can appear in both the regular and the search-result source, so the "isSelected"
     * state is set on both. The selected source has no opacity expression and is not touched.
     */
    internal fun setSelectedFeatureState(placeId: String, isSelected: Boolean) {
        mapboxMap?.setFeatureState(
            sourceId = PLACE_SOURCE_ID,
            sourceLayerId = null,
            featureId = placeId,
            state = Value(hashMapOf(FEATURED_STATE_SELECTED to Value(isSelected)))
        )
        mapboxMap?.setFeatureState(
            sourceId = SEARCH_RESULT_PLACE_SOURCE_ID,
            sourceLayerId = null,
            featureId = placeId,
            state = Value(hashMapOf(FEATURED_STATE_SELECTED to Value(isSelected)))
        )
    }

    /**
     * Returns the size the place's unselected icon has at this zoom. Ranges are inclusive and
     * checked in order, so zoom 9.0 takes the medium branch: 0.4, or 0.6 for a search result. A
     * null zoom becomes 10, which gives the same result. Zoom 7 gives 0 for a regular place,
     * because its dot is a separate image, and 0.6 for a search result. Zoom 12 gives 0.6 or 0.8.
     */
    private fun getStartingIconSize(
        zoom: Double?,
        isSearchResult: Boolean
    ) : Float {
        val zoomNonNull = zoom ?: 10.0
        return when {
            zoomNonNull in 9.0 .. 11.0 -> {
                if (isSearchResult) {
                    SEARCH_RESULT_MEDIUM_ICON_SIZE.toFloat()
                } else {
                    MEDIUM_ICON_SIZE.toFloat()
                }
            }
            zoomNonNull in 0.0 .. 9.0 -> {
                if (isSearchResult) {
                    SEARCH_RESULT_MEDIUM_ICON_SIZE.toFloat()
                } else {
                    0f
                }
            }
            else -> {
                if (isSearchResult) {
                    SEARCH_RESULT_ICON_SIZE.toFloat()
                } else {
                    DEFAULT_ICON_SIZE.toFloat()
                }
            }
        }
    }

    /**
     * Names of regular places show only from zoom 16. The text is black with a white halo when the
     * style URI equals the LIGHT map type's style, and white with a black halo otherwise.
     */
    private fun getPlaceNameSymbolLayer(styleUri: String) = symbolLayer(
        PLACE_NAME_SYMBOL_LAYER_ID,
        PLACE_SOURCE_ID) {
        minZoom(16.0)
        textField(get(PLACE_NAME))
        textAnchor(TextAnchor.TOP)
        textOffset(listOf(0.0, 0.2))
        textSize(15.0)
        textMaxWidth(15.0)
        textIgnorePlacement(true)
        textColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorBlack
            } else {
                R.color.colorWhite
            }
        ))
        textHaloColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorWhite
            } else {
                R.color.colorBlack
            }
        ))
        textHaloWidth(1.0)
    }

    /**
     * Search-result names show from zoom 8.5, much earlier than regular names, and use the same
     * colour rule.
     */
    private fun getSearchResultPlaceNameSymbolLayer(styleUri: String) = symbolLayer(
        SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID,
        SEARCH_RESULT_PLACE_SOURCE_ID) {
        minZoom(8.5)
        textField(get(PLACE_NAME))
        textAnchor(TextAnchor.TOP)
        textOffset(listOf(0.0, 0.2))
        textSize(15.0)
        textMaxWidth(15.0)
        textIgnorePlacement(true)
        textColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorBlack
            } else {
                R.color.colorWhite
            }
        ))
        textHaloColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorWhite
            } else {
                R.color.colorBlack
            }
        ))
        textHaloWidth(1.0)
    }

    /**
     * This layer has no minZoom, so the selected place's name shows at every zoom.
     */
    private fun getSelectedPlaceNameSymbolLayer(styleUri: String) = symbolLayer(
        SELECTED_PLACE_NAME_SYMBOL_LAYER_ID,
        SELECTED_PLACE_SOURCE_ID) {
        textField(get(PLACE_NAME))
        textAnchor(TextAnchor.TOP)
        textOffset(listOf(0.0, 0.2))
        textSize(15.0)
        textMaxWidth(15.0)
        textIgnorePlacement(true)
        textColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorBlack
            } else {
                R.color.colorWhite
            }
        ))
        textHaloColor(context.getColor(
            if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                R.color.colorWhite
            } else {
                R.color.colorBlack
            }
        ))
        textHaloWidth(1.0)
    }

    /**
     * Gives opacity 0 when the feature's "isSelected" state is true. A feature with false or no
     * state gets 1.
     */
    private fun getIconOpacityExpression() =
        switchCase {
            eq {
                featureState { literal(FEATURED_STATE_SELECTED) }
                literal(true)
            }
            literal(value = 0.0)
            literal(value = 1.0)
        }

    /**
     * Maps the feature's categoryType property to that category's registered image id. An unknown
     * or missing category gets the final fallback literal.
     */
    private fun getFullAnnotationIconImageExpression() =
        match {
            get(CATEGORY_TYPE)
            PlaceCategory.entries.forEach {
                stop { literal(value = it.propertyValue); literal(value = it.mapImageId) }
            }
            literal(value = "")
        }
    //endregion

    companion object {
        const val PLACE_SOURCE_ID = "PLACE_SOURCE_ID"
        const val SELECTED_PLACE_SOURCE_ID = "SELECTED_PLACE_SOURCE_ID"
        const val SEARCH_RESULT_PLACE_SOURCE_ID = "SEARCH_RESULT_PLACE_SOURCE_ID"

        const val PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID = "PLACE_DOT_ANNOTATION_SYMBOL_LAYER_ID"
        const val PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID = "PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID = "SEARCH_RESULT_PLACE_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID"
        const val PLACE_ANNOTATION_SYMBOL_LAYER_ID = "PLACE_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID = "SEARCH_RESULT_PLACE_ANNOTATION_SYMBOL_LAYER_ID"
        const val SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID = "SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID"
        private const val PLACE_DOT = "PLACE_DOT"

        const val PLACE_NAME_SYMBOL_LAYER_ID = "PLACE_NAME_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID = "SEARCH_RESULT_PLACE_NAME_SYMBOL_LAYER_ID"
        const val SELECTED_PLACE_NAME_SYMBOL_LAYER_ID = "SELECTED_PLACE_NAME_SYMBOL_LAYER_ID"

        const val PLACE_NAME = "placeName"
        /**
         * Feature-state key written by setSelectedFeatureState and read by
         * getIconOpacityExpression.
         */
        private const val FEATURED_STATE_SELECTED = "isSelected"
        const val CATEGORY_TYPE = "categoryType"
        /**
         * These icon sizes scale the category bitmaps. In each zoom band, search results draw one
         * step larger than regular places (0.8 against 0.6, and 0.6 against 0.4), and the selected
         * icon draws at the full 1.0.
         */
        private const val DEFAULT_ICON_SIZE = 0.6
        private const val MEDIUM_ICON_SIZE = 0.4
        private const val SEARCH_RESULT_ICON_SIZE = 0.8
        private const val SEARCH_RESULT_MEDIUM_ICON_SIZE = 0.6
        private const val SELECTED_ICON_SIZE = 1.0
    }
}
