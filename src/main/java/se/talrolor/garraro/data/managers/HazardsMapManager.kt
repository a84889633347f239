/*
 * Keeps two GeoJSON sources, one for all hazards and one for the selected hazard, and symbol
 * layers that read them. The caller hands over the map with setupMapboxMap and adds sources,
 * images and layers to each style with setupMapStyle. setHazards fills the main source, and
 * setupHazardObserving draws the repository's selected hazard on mainDispatcher. handleMapClick
 * only writes the selection to the repository, so the drawing follows the repository's flow, not
 * the tap.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.graphics.BitmapFactory
import com.google.gson.JsonObject
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository

/**
 * Draws the hazards as dots when zoomed out and as markers closer in; passed hazards get a marker
 * of their own. The selected hazard is drawn enlarged on its own layer while its ordinary marker is
 * hidden through the "isSelected" feature state.
 */
@Singleton
class HazardsMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val mapStyleManager: MapStyleManager,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {
    companion object {
        const val HAZARD_SOURCE_ID = "HAZARD_SOURCE_ID"
        const val SELECTED_HAZARD_SOURCE_ID = "SELECTED_HAZARD_SOURCE_ID"
        const val HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID = "HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID"
        const val HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID = "HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID"
        const val HAZARD_ANNOTATION_SYMBOL_LAYER_ID = "HAZARD_ANNOTATION_SYMBOL_LAYER_ID"
        const val PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID = "PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID"
        const val SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID = "SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID"
        private const val HAZARD_ANNOTATION = "HAZARD_ANNOTATION"
        private const val HAZARD_DOT_ANNOTATION = "HAZARD_DOT_ANNOTATION"
        private const val PASSED_HAZARD_ANNOTATION = "PASSED_HAZARD_ANNOTATION"
        /**
         * A feature property copied from Hazard.isPassed; each layer's filter picks passed or
         * not-passed features by it.
         */
        private const val IS_PASSED = "isPassed"
        /**
         * A feature state key, not a property: setSelectedFeatureState sets it per feature id on
         * HAZARD_SOURCE_ID, and the layers' opacity reads it.
         */
        private const val FEATURE_STATE_SELECTED = "isSelected"
        /**
         * Below zoom 9 hazards are dots, from 9 up to 11 medium markers, from 11 full markers;
         * passed hazards have no dot and show from 9 up.
         */
        private const val ZOOM_THRESHOLD = 9.0
        private const val MEDIUM_ICON_SIZE = 0.4
        private const val DEFAULT_ICON_SIZE = 0.6
        private const val SELECTED_ICON_SIZE = 1.0
    }

    /**
     * Created once and reused for every style; setHazards and showSelectedHazard replace their
     * data.
     */
    private val hazardSource = geoJsonSource(HAZARD_SOURCE_ID)
    private val selectedHazardSource = geoJsonSource(SELECTED_HAZARD_SOURCE_ID)

    /**
     * Null until setupMapboxMap; feature state changes are skipped while it is null.
     */
    private var mapboxMap: MapboxMap? = null
    private var selectedHazardObserverJob: Job? = null
    /**
     * The id whose feature state is set to selected, so that the next selection can clear it
     * first.
     */
    private var shownSelectedHazardId: String? = null

    /**
     * Shared setup for the main-source layers: overlapping icons are all drawn, a selected feature
     * gets opacity 0 so that only its enlarged copy shows, and the filter keeps features whose
     * isPassed equals the given flag; block adds the zoom range, anchor and size.
     */
    private fun hazardLayer(layerId: String, imageId: String, isPassed: Boolean, block: SymbolLayer.() -> Unit) =
        symbolLayer(layerId, HAZARD_SOURCE_ID) {
            iconImage(imageId)
            iconAllowOverlap(true)
            iconIgnorePlacement(true)
            iconOpacity(
                switchCase {
                    // A feature that was never selected has no state, so the value falls back to
                    // false, giving opacity 1.
                    boolean {
                        featureState { literal(FEATURE_STATE_SELECTED) }
                        literal(false)
                    }
                    literal(0.0)
                    literal(1.0)
                }
            )
            filter(eq { get(IS_PASSED); literal(isPassed) })
            block()
        }

    /**
     * No iconSize is set here, so the dot keeps its image size, centred on the point.
     */
    private val hazardMiniLayer = hazardLayer(HAZARD_MINI_ANNOTATION_SYMBOL_LAYER_ID, HAZARD_DOT_ANNOTATION, false) {
        iconAnchor(IconAnchor.CENTER)
        maxZoom(ZOOM_THRESHOLD)
    }

    private val hazardMediumLayer = hazardLayer(HAZARD_MEDIUM_ANNOTATION_SYMBOL_LAYER_ID, HAZARD_ANNOTATION, false) {
        iconAnchor(IconAnchor.BOTTOM)
        iconSize(MEDIUM_ICON_SIZE)
        minZoom(ZOOM_THRESHOLD)
        maxZoom(ZOOM_THRESHOLD + 2)
    }

    private val hazardLayer = hazardLayer(HAZARD_ANNOTATION_SYMBOL_LAYER_ID, HAZARD_ANNOTATION, false) {
        iconAnchor(IconAnchor.BOTTOM)
        iconSize(DEFAULT_ICON_SIZE)
        minZoom(ZOOM_THRESHOLD + 2)
    }

    private val passedHazardLayer = hazardLayer(PASSED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID, PASSED_HAZARD_ANNOTATION, true) {
        iconAnchor(IconAnchor.BOTTOM)
        iconSize(MEDIUM_ICON_SIZE)
        minZoom(ZOOM_THRESHOLD)
    }

    /**
     * Reads only the selected source, so it needs no filter or opacity rule; with no zoom limits,
     * the selected hazard shows at every zoom as a full-size marker.
     */
    private val selectedHazardLayer = symbolLayer(SELECTED_HAZARD_ANNOTATION_SYMBOL_LAYER_ID, SELECTED_HAZARD_SOURCE_ID) {
        iconImage(HAZARD_ANNOTATION)
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconIgnorePlacement(true)
        iconSize(SELECTED_ICON_SIZE)
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * Must run for each new style before anything is drawn; the images are added before the layers
     * that name them, and the selected layer goes last so it draws above the others.
     */
    fun setupMapStyle(style: Style) {
        style.addSource(hazardSource)
        style.addSource(selectedHazardSource)
        style.addImage(HAZARD_ANNOTATION, BitmapFactory.decodeResource(context.resources, R.drawable.hazard_annotation))
        style.addImage(HAZARD_DOT_ANNOTATION, BitmapFactory.decodeResource(context.resources, R.drawable.hazard_dot_annotation))
        style.addImage(PASSED_HAZARD_ANNOTATION, BitmapFactory.decodeResource(context.resources, R.drawable.passed_hazard_annotation))
        style.addLayer(hazardMiniLayer)
        style.addLayer(hazardMediumLayer)
        style.addLayer(hazardLayer)
        style.addLayer(passedHazardLayer)
        style.addLayer(selectedHazardLayer)
    }

    fun setupHazardObserving() {
        // Cancelling first keeps repeated calls from stacking collectors.
        selectedHazardObserverJob?.cancel()
        selectedHazardObserverJob = CoroutineScope(dispatcher).launch {
            // Collected on dispatcher but drawn on mainDispatcher, because the map's feature state
            // and source data change there.
            hazardWarningsRepository.selectedHazard.collect { hazard ->
                withContext(mainDispatcher) { showSelectedHazard(hazard) }
            }
        }
    }

    fun setHazards(hazards: List<Hazard>) {
        // Replaces the whole collection; feature ids are hazard ids, which setSelectedFeatureState
        // and handleMapClick rely on.
        hazardSource.featureCollection(FeatureCollection.fromFeatures(hazards.map(::toFeature)))
    }

    fun hasSelectedHazard() = hazardWarningsRepository.selectedHazard.value != null

    fun deselectHazard() {
        hazardWarningsRepository.setSelected(null)
    }

    /**
     * A tap on a hazard selects it; a tap on the selected one, or on no hazard, deselects.
     */
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // The first feature from either hazard source wins; other map features are skipped.
        val clickedFeature = queriedFeatures.firstOrNull {
            it.source == HAZARD_SOURCE_ID || it.source == SELECTED_HAZARD_SOURCE_ID
        }
        val hazardId = clickedFeature?.feature?.id()
        // Example: tapping the enlarged marker, the selected hazard's own marker or empty map
        // deselects; tapping another hazard selects it.
        if (hazardId == null || clickedFeature.source == SELECTED_HAZARD_SOURCE_ID ||
            hazardId == hazardWarningsRepository.selectedHazard.value?.id
        ) {
            deselectHazard()
        } else {
            hazardWarningsRepository.setSelected(hazardId)
        }
    }

    private fun showSelectedHazard(hazard: Hazard?) {
        // Clear the old marker's state first so it shows again; null then empties the selected
        // source.
        shownSelectedHazardId?.let { setSelectedFeatureState(it, false) }
        shownSelectedHazardId = hazard?.id
        if (hazard == null) {
            selectedHazardSource.featureCollection(FeatureCollection.fromFeatures(emptyList()))
        } else {
            setSelectedFeatureState(hazard.id, true)
            selectedHazardSource.feature(toFeature(hazard))
        }
    }

    private fun toFeature(hazard: Hazard): Feature {
        val properties = JsonObject()
        // The id is the hazard id, and the layer filters read isPassed.
        properties.addProperty("poiType", PoiType.HAZARD.typeName)
        properties.addProperty(IS_PASSED, hazard.isPassed)
        return Feature.fromGeometry(hazard.coordinate.toPoint(), properties, hazard.id)
    }

    private fun setSelectedFeatureState(hazardId: String, isSelected: Boolean) {
        // Only the main source carries this state; the selected source has none.
        mapboxMap?.setFeatureState(
            sourceId = HAZARD_SOURCE_ID,
            sourceLayerId = null,
            featureId = hazardId,
            state = Value(hashMapOf(FEATURE_STATE_SELECTED to Value(isSelected))),
        )
    }
}
