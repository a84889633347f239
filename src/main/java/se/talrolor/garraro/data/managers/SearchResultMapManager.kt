/*
 * Draws map search results as Mapbox layers and animates the marker of the selected result.
 * setupMapStyle must run on each loaded style to add the sources, the marker image and the layers,
 * and setupMapboxMap supplies the map used for zoom reads and feature state. handleSearchResult
 * hands a result to SearchResultManager and starts coroutines that copy its flows into the two
 * GeoJSON sources. Selection works by setting a feature state on the normal markers, which hides
 * them, and drawing a bigger copy in a separate selected source. animatingSearchResultId records
 * which id is shown as selected, so a new selection first shrinks and clears the old one.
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
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.di.MainDispatcher
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.animateSymbolSizeChange

@Singleton
class SearchResultMapManager @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val mapStyleManager: MapStyleManager,
    private val searchResultManager: SearchResultManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * Holds every feature of the current result; the medium, default and name layers all read from
     * it.
     */
    private val searchResultSource = geoJsonSource(SEARCH_RESULT_SOURCE_ID)
    /**
     * Holds at most the one selected feature, drawn above the normal markers at
     * SELECTED_ICON_SIZE.
     */
    private val selectedSearchResultSource = geoJsonSource(SELECTED_SEARCH_RESULT_SOURCE_ID)

    /**
     * Shown below zoom 11 only (maxZoom), so together with the default layer, which starts at 11,
     * exactly one size of normal marker is visible at a time.
     */
    private val searchResultMediumAnnotationSymbolLayer = symbolLayer(
        layerId = SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID,
        sourceId = SEARCH_RESULT_SOURCE_ID
    ) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        // A positive y offset moves the icon down from its bottom anchor; the selected layer uses
        // the same offset so the grown copy lines up with the hidden marker.
        iconOffset(listOf(0.0, 10.0))
        iconImage(SEARCH_RESULT_MARKER)
        iconSize(MEDIUM_ICON_SIZE)
        // Opacity becomes 0 when the feature has the selected state, leaving only the bigger copy
        // from the selected layer visible.
        iconOpacity(getIconOpacityExpression())
        maxZoom(ZOOM_THRESHOLD)
    }

    /**
     * Same marker as the medium layer at 0.8 instead of 0.6, from zoom 11 upward.
     */
    private val searchResultAnnotationSymbolLayer = symbolLayer(
        layerId = SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID,
        sourceId = SEARCH_RESULT_SOURCE_ID
    ) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconSize(DEFAULT_ICON_SIZE)
        iconOffset(listOf(0.0, 10.0))
        iconImage(SEARCH_RESULT_MARKER)
        iconOpacity(getIconOpacityExpression())
        minZoom(ZOOM_THRESHOLD)
    }

    /**
     * Has no opacity expression, because its source only ever holds the selected feature; its size
     * is changed by the select and deselect animations.
     */
    private val selectedSearchResultAnnotationSymbolLayer = symbolLayer(
        layerId = SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID,
        sourceId = SELECTED_SEARCH_RESULT_SOURCE_ID
    ) {
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconOffset(listOf(0.0, 10.0))
        iconSize(SELECTED_ICON_SIZE)
        iconImage(SEARCH_RESULT_MARKER)
    }

    /**
     * Stays null until setupMapboxMap runs; zoom reads then fall back to 10.0 and feature state
     * updates are skipped.
     */
    private var mapboxMap: MapboxMap? = null

    private var mapSearchResultJob: Job? = null
    private var selectedSearchResultJob: Job? = null
    private var isSelectedJob: Job? = null
    private var selectedAnimator: ValueAnimator? = null
    /**
     * Written from the main dispatcher in the deselect animation and read by the collectors on the
     * default dispatcher.
     */
    @Volatile
    private var animatingSearchResultId: String? = null

    /**
     * Sources and the image are added before the layers that refer to them by id and name. Layers
     * added later draw on top, so the selected marker and its name sit above the normal markers
     * and names.
     */
    fun setupMapStyle(style: Style) {
        style.addSource(searchResultSource)
        style.addSource(selectedSearchResultSource)

        addMapImages(style)

        style.addLayer(searchResultMediumAnnotationSymbolLayer)
        style.addLayer(searchResultAnnotationSymbolLayer)
        style.addLayer(getSearchResultNameSymbolLayer(style.styleURI))
        style.addLayer(selectedSearchResultAnnotationSymbolLayer)
        style.addLayer(getSelectedPlaceNameSymbolLayer(style.styleURI))
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * The result is stored first so the collectors started below begin from it, and any earlier
     * collectors are cancelled before new ones start.
     */
    fun handleSearchResult(mapSearchResult: MapSearchResult?) {
        searchResultManager.setMapSearchResult(mapSearchResult)

        // A favorite, user location or non-composite location result is selected at once.
        if ((mapSearchResult is MapSearchResult.FavoriteResult ||
                    mapSearchResult is MapSearchResult.UserLocationResult ||
                    mapSearchResult is MapSearchResult.LocationResult) && !mapSearchResult.isComposite()) {
            searchResultManager.handleSelect(null)
        }

        // Cancelled so only one collector writes to searchResultSource when results arrive
        // quickly.
        mapSearchResultJob?.cancel()
        mapSearchResultJob = CoroutineScope(dispatcher).launch {
            searchResultManager.mapSearchResult.collect { mapSearchResult ->
                if (!isActive) return@collect

                // A null result becomes an empty collection, which clears all markers from the
                // map.
                val searchResultFeatureCollection = mapSearchResult?.toFeatureCollection() ?: FeatureCollection.fromFeatures(emptyList())

                searchResultSource.featureCollection(searchResultFeatureCollection)
            }
        }

        // Both selection jobs are cancelled because the new result may use the other selection
        // path.
        selectedSearchResultJob?.cancel()
        isSelectedJob?.cancel()


        // Location results are selected by id through selectedSearchLocation; every other type
        // follows the single isSelected flag.
        if (mapSearchResult is MapSearchResult.LocationResult) {
            selectedSearchResultJob = CoroutineScope(dispatcher).launch {
                searchResultManager.selectedSearchLocation.collect { selectedSearchLocation ->
                    if (!isActive) return@collect

                    // Select new Symbol
                    if (animatingSearchResultId == null && selectedSearchLocation != null) {
                        val selectedSearchResultFeatureCollection = FeatureCollection.fromFeatures(
                            listOf(selectedSearchLocation.toFeature())
                        )

                        animateSelectSearchResult(
                            featureCollection = selectedSearchResultFeatureCollection,
                            searchResultId = selectedSearchLocation.id
                        )
                    }
                    // Deselect Symbol to be replaced by new one. Emissions that come before the
                    // deselect runs each take this path, so only the latest location is selected.
                    else {
                        animateDeselectSearchResult(
                            fastAnimation = true,
                            doOnEnd = {
                                if (selectedSearchLocation != null &&
                                    searchResultManager.selectedSearchLocation.value?.id == selectedSearchLocation.id) {
                                    val selectedSearchResultFeatureCollection = FeatureCollection.fromFeatures(
                                        listOf(selectedSearchLocation.toFeature())
                                    )

                                    animateSelectSearchResult(
                                        featureCollection = selectedSearchResultFeatureCollection,
                                        searchResultId = selectedSearchLocation.id,
                                        fastAnimation = true
                                    )
                                }
                            }
                        )
                    }
                }
            }
        } else {
            isSelectedJob = CoroutineScope(dispatcher).launch {
                searchResultManager.isSelected.collect { isSelected ->
                    if (!isActive) return@collect

                    if (isSelected) {
                        // Without a stored result or a feature collection there is nothing to
                        // select, and the emission is skipped.
                        val searchResult = searchResultManager.mapSearchResult.value ?: return@collect
                        val selectedSearchResultFeatureCollection = searchResult.toFeatureCollection() ?: return@collect
                        // The first feature's id stands for the whole result, and it is the id
                        // that gets the selected feature state.
                        val selectedSearchResultId = selectedSearchResultFeatureCollection.features()?.firstOrNull()?.id()
                        animateSelectSearchResult(selectedSearchResultFeatureCollection, selectedSearchResultId, false)
                    } else {
                        animateDeselectSearchResult()
                    }
                }
            }
        }
    }

    /**
     * Only location results set this, so for other types it is null and handleMapClick relies on
     * the source check.
     */
    private fun getSelectedSearchResultId(): String? {
        return searchResultManager.selectedSearchLocation.value?.id
    }

    /**
     * Covers both selection paths: the isSelected flag and a selected location.
     */
    fun hasSelectedResult(): Boolean {
        return searchResultManager.isSelected.value || searchResultManager.selectedSearchLocation.value != null
    }

    /**
     * Behaves as a toggle. A tap away from search results or on a feature without an id deselects,
     * a tap on the selected result or its overlay copy deselects, and a tap on another result
     * selects it.
     */
    fun handleMapClick(queriedFeatures: MutableList<QueriedFeature>) {
        val searchResultFeature = queriedFeatures.firstOrNull {
            it.source == SEARCH_RESULT_SOURCE_ID ||
                    it.source == SELECTED_SEARCH_RESULT_SOURCE_ID
        } ?: run {
            deselectSearchResult()
            return
        }

        val searchResultId = searchResultFeature.feature?.id() ?: run {
            deselectSearchResult()
            return
        }

        if (getSelectedSearchResultId() == searchResultId || searchResultFeature.source == SELECTED_SEARCH_RESULT_SOURCE_ID) {
            deselectSearchResult()
        } else {
            searchResultManager.handleSelect(searchResultId)
        }
    }

    fun deselectSearchResult() {
        searchResultManager.handleDeselect()
    }

    /**
     * The id is set at once, before the coroutine runs, so the next emission in the collector sees
     * a selection in progress and takes the deselect path.
     */
    private fun animateSelectSearchResult(featureCollection: FeatureCollection, searchResultId: String?, fastAnimation: Boolean = false) {
        animatingSearchResultId = searchResultId

        CoroutineScope(mainDispatcher).launch {
            // Grows over 200 ms, or 150 ms when fast. The normal marker is hidden through feature
            // state only when the growth ends.
            animateSelectedSymbolBigger(if (fastAnimation) 150 else 200) {
                searchResultId?.let {
                    setSelectedFeatureState(it, true)
                }
            }

            // Update new Symbol
            selectedSearchResultSource.featureCollection(featureCollection)
        }
    }

    /**
     * Does nothing, and doOnEnd is never called, when no id is being shown as selected.
     */
    private fun animateDeselectSearchResult(fastAnimation: Boolean = false, doOnEnd: (() -> Unit)? = null) {
        animatingSearchResultId?.let { searchResultId ->
            CoroutineScope(mainDispatcher).launch {
                // Cleared before the shrink so a following emission can select directly instead of
                // deselecting again.
                animatingSearchResultId = null

                // Deselect Symbol
                setSelectedFeatureState(searchResultId, false)

                // Remove Symbol
                animateSelectedSymbolSmaller(if (fastAnimation) 50 else 100) {
                    // The source is emptied only after the shrink, so the marker stays visible
                    // while it gets smaller.
                    selectedSearchResultSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))

                    doOnEnd?.invoke()
                }
            }
        }
    }

    private fun animateSelectedSymbolBigger(animationDuration: Long, doOnEnd: (() -> Unit)? = null) {
        // Starts from the size the normal marker has at this zoom. For example, at zoom 9.5 (below
        // 11) it grows from 0.6 to 1.0, and at 12 from 0.8 to 1.0.
        val currentZoom = mapboxMap?.cameraState?.zoom ?: 10.0

        // A running size animation is cancelled first so two animators never change the same layer
        // at once.
        selectedAnimator?.cancel()
        selectedAnimator = animateSymbolSizeChange(
            from = if (currentZoom < ZOOM_THRESHOLD) MEDIUM_ICON_SIZE.toFloat() else DEFAULT_ICON_SIZE.toFloat(),
            to = SELECTED_ICON_SIZE.toFloat(),
            animationDuration = animationDuration,
            layer = selectedSearchResultAnnotationSymbolLayer,
            doOnEnd = doOnEnd
        )
    }

    private fun animateSelectedSymbolSmaller(animationDuration: Long, doOnEnd: (() -> Unit)? = null) {
        // Shrinks to the normal size at the current zoom. With no map the fallback 10.0 is below
        // 11, so it shrinks from 1.0 to 0.6.
        val currentZoom = mapboxMap?.cameraState?.zoom ?: 10.0

        selectedAnimator?.cancel()
        selectedAnimator = animateSymbolSizeChange(
            from = SELECTED_ICON_SIZE.toFloat(),
            to = if (currentZoom < ZOOM_THRESHOLD) MEDIUM_ICON_SIZE.toFloat() else DEFAULT_ICON_SIZE.toFloat(),
            animationDuration = animationDuration,
            layer = selectedSearchResultAnnotationSymbolLayer,
            doOnEnd = doOnEnd
        )
    }

    private fun setSelectedFeatureState(featureId: String, isSelected: Boolean) {
        // The state is set on the normal source, not the selected one, because the opacity
        // expression that hides markers lives on the normal layers.
        mapboxMap?.setFeatureState(
            sourceId = SEARCH_RESULT_SOURCE_ID,
            sourceLayerId = null,
            featureId = featureId,
            state = Value(hashMapOf<String, Value>().apply {
                put(FEATURE_STATE_SELECTED, Value(isSelected))
            })
        )
    }

    // Hides the unselected marker while its feature is marked as selected
    private fun getIconOpacityExpression() =
        switchCase {
            // A missing selected state counts as false, so markers with no state set stay fully
            // opaque.
            boolean {
                featureState {
                    literal(FEATURE_STATE_SELECTED)
                }
                literal(false)
            }

            literal(0.0)

            literal(1.0)
        }

    private fun addMapImages(style: Style) {
        // The bitmap is registered under SEARCH_RESULT_MARKER, the name all three icon layers use
        // in iconImage.
        val searchResultBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.search_result_marker)
        style.addImage(SEARCH_RESULT_MARKER, searchResultBitmap)
    }

    /**
     * The text colors are fixed when the layer is built. A style change therefore needs
     * setupMapStyle to run again with the new style URI.
     */
    private fun getSearchResultNameSymbolLayer(styleUri: String) = symbolLayer(
        layerId = SEARCH_RESULT_NAME_LAYER_ID,
        sourceId = SEARCH_RESULT_SOURCE_ID
    ) {
        // Names of unselected results appear only from zoom 8.5 up, below the zoom where markers
        // switch to the default size.
        minZoom(8.5)
        textField(get(SEARCH_RESULT_NAME))
        textAnchor(TextAnchor.TOP)
        textOffset(listOf(0.0, 0.1))
        textSize(15.0)
        textMaxWidth(15.0)
        // Black text with a white halo on the light style, and the reverse on every other style,
        // keeps names readable on either background.
        textColor(
            context.getColor(
                if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorBlack else R.color.colorWhite
            )
        )
        textHaloColor(
            context.getColor(
                if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorWhite else R.color.colorBlack
            )
        )
        textHaloWidth(1.0)
    }

    private fun getSelectedPlaceNameSymbolLayer(styleUri: String) = symbolLayer(
        layerId = SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID,
        sourceId = SELECTED_SEARCH_RESULT_SOURCE_ID
    ) {
        textField(get(SEARCH_RESULT_NAME))
        textAnchor(TextAnchor.TOP)
        textOffset(listOf(0.0, 0.1))
        textSize(15.0)
        textMaxWidth(15.0)
        // Other symbols may still be placed where this label collides with them. The selected
        // layer has no minZoom, so its name shows at every zoom.
        textIgnorePlacement(true)
        textColor(
            context.getColor(
                if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorBlack else R.color.colorWhite
            )
        )
        textHaloColor(
            context.getColor(
                if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorWhite else R.color.colorBlack
            )
        )
        textHaloWidth(1.0)
    }

    companion object {
        const val SEARCH_RESULT_SOURCE_ID = "SEARCH_RESULT_SOURCE_ID"
        const val SELECTED_SEARCH_RESULT_SOURCE_ID = "SELECTED_SEARCH_RESULT_SOURCE_ID"

        const val SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID = "SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID = "SEARCH_RESULT_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID"
        const val SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID = "SELECTED_SEARCH_RESULT_ANNOTATION_SYMBOL_LAYER_ID"

        const val SEARCH_RESULT_NAME_LAYER_ID = "SEARCH_RESULT_NAME_LAYER_ID"
        const val SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID = "SELECTED_SEARCH_RESULT_NAME_SYMBOL_LAYER_ID"

        /**
         * Property key in each feature whose value the two name layers show as text.
         */
        const val SEARCH_RESULT_NAME = "searchResultName"

        private const val SEARCH_RESULT_MARKER = "SEARCH_RESULT_MARKER"

        /**
         * Zoom where normal markers switch from MEDIUM_ICON_SIZE to DEFAULT_ICON_SIZE. The same
         * value picks the start or end size of the select animations.
         */
        private const val ZOOM_THRESHOLD = 11.0

        private const val DEFAULT_ICON_SIZE = 0.8
        private const val SELECTED_ICON_SIZE = 1.0
        private const val MEDIUM_ICON_SIZE = 0.6

        /**
         * Feature state key that the opacity expression reads and setSelectedFeatureState writes.
         */
        private const val FEATURE_STATE_SELECTED = "isSelected"
    }
}
