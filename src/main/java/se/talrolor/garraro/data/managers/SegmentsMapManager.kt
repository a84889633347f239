/*
 * Draws road segments on a Mapbox map as lines, dots, annotation icons and name labels, and
 * animates the selection of one segment. Three GeoJSON sources feed fixed line and symbol layers:
 * all segments, filtered by the paved and gravel visibility settings; the current search results;
 * and the single selected segment. The layers pick their look from zoom level and the road-surface
 * property. setupMapStyle must run on each loaded style, and setupMapboxMap supplies the map so
 * selection animations can read camera zoom and set feature state. setupSegmentsObserving then
 * starts collectors that push repository flows into the sources and turn selection changes into
 * selectSegment or deselectSelectedSegment calls. Those two paths share animatedSegmentId and
 * selectedAnimator.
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
import com.mapbox.maps.extension.style.expressions.dsl.generated.eq
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.expressions.dsl.generated.match
import com.mapbox.maps.extension.style.expressions.dsl.generated.rgb
import com.mapbox.maps.extension.style.expressions.dsl.generated.switchCase
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.sources.addSource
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
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.SegmentPropertyName
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.utils.animateSymbolSizeChange

/**
 * Holds one set of source and layer objects for the whole app, so every style passed to
 * setupMapStyle gets these same instances added to it.
 */
@Singleton
class SegmentsMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val segmentsRepository: SegmentsRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val mapStyleManager: MapStyleManager,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * Source and layer IDs are public so other code can query or reference these layers by ID; the
     * image names and sizes stay private to the expressions here.
     */
    companion object {
        const val SEGMENT_SOURCE_ID = "SEGMENT_SOURCE_ID"
        const val SELECTED_SEGMENT_SOURCE_ID = "SELECTED_SEGMENT_SOURCE_ID"
        const val SEARCH_RESULT_SEGMENT_SOURCE_ID = "SEARCH_RESULT_SEGMENT_SOURCE_ID"
        const val SEGMENT_LINE_LAYER_ID = "SEGMENT_LINE_LAYER_ID"
        const val SEARCH_RESULT_SEGMENT_LINE_LAYER_ID = "SEARCH_RESULT_SEGMENT_LINE_LAYER_ID"
        const val SELECTED_SEGMENT_CASING_LINE_LAYER_ID = "SELECTED_SEGMENT_CASING_LINE_LAYER_ID"
        const val SEGMENT_DOT_SYMBOL_LAYER_ID = "SEGMENT_DOT_SYMBOL_LAYER_ID"
        const val SEGMENT_ANNOTATION_SYMBOL_LAYER_ID = "SEGMENT_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID =
            "SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID =
            "SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID =
            "SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID"
        const val SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID =
            "SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID"
        const val SEGMENT_NAME_RATING_SYMBOL_LAYER_ID = "SEGMENT_NAME_RATING_SYMBOL_LAYER_ID"
        const val SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID =
            "SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID"
        const val SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID =
            "SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID"
        private const val PAVED_ANNOTATION = "PAVED_ANNOTATION"
        private const val PAVED_DOT_ANNOTATION = "PAVED_DOT_ANNOTATION"
        private const val GRAVEL_DOT_ANNOTATION = "GRAVEL_DOT_ANNOTATION"
        private const val GRAVEL_ANNOTATION = "GRAVEL_ANNOTATION"
        private const val SEARCH_RESULT_ICON_SIZE = 0.8
        private const val DEFAULT_ICON_SIZE = 0.6
        private const val MEDIUM_ICON_SIZE = 0.4
        private const val SELECTED_ICON_SIZE = 1.0
        private const val FEATURED_STATE_SELECTED = "isSelected"
        private const val POINT_TYPE = "Point"
        /**
         * Splits the symbol layers by zoom: dots below 9, medium annotations from 9 up to 11,
         * full-size annotations and names from 11. minZoom is inclusive and maxZoom exclusive, so
         * each zoom shows exactly one of the three.
         */
        private const val ZOOM_THRESHOLD = 9.0
        private const val SEARCH_RESULT_MEDIUM_ICON_SIZE = 0.6
    }

    /**
     * Created once and reused; featureCollection and feature calls on these objects replace the
     * data the map draws from them.
     */
    private val segmentSource = geoJsonSource(SEGMENT_SOURCE_ID)
    private val selectedSegmentSource = geoJsonSource(SELECTED_SEGMENT_SOURCE_ID)
    private val searchResultSegmentSource = geoJsonSource(SEARCH_RESULT_SEGMENT_SOURCE_ID)

    /**
     * Only one size animation runs on the selected annotation at a time; each new grow or shrink
     * cancels the previous one first.
     */
    private var selectedAnimator: ValueAnimator? = null

    /**
     * Id whose annotation is currently enlarged. Deselection reads it because by then the
     * repository's selected value is already null.
     */
    private var animatedSegmentId: String? = null
    private var mapboxMap: MapboxMap? = null

    /**
     * Kept so a repeated setupSegmentsObserving cancels the earlier collectors instead of running
     * two copies of each.
     */
    private var segmentsObserverJob: Job? = null
    private var gravelSegmentVisibleObserverJob: Job? = null
    private var pavedSegmentVisibleObserverJob: Job? = null
    private var selectedSegmentObserverJob: Job? = null
    private var searchResultSegmentObserverJob: Job? = null

    /**
     * White casing around the selected segment, drawn in the gap around the line. Width 0.0 hides
     * it, selectSegment sets 3.0, and the 200 ms width transition animates between the two.
     */
    private val selectedCasingLineLayer = lineLayer(
        SELECTED_SEGMENT_CASING_LINE_LAYER_ID,
        SELECTED_SEGMENT_SOURCE_ID
    ) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        // The gap is wider than the segment line at every zoom, for example 7.5 against 3.5 at
        // zoom 9, so the casing surrounds the line with space on each side.
        lineGapWidth(getSelectedLineGapWidthExpression())
        lineWidth(0.0)
        lineWidthTransition { duration(200L) }
        lineColor(rgb(255.0, 255.0, 255.0))
    }

    private val segmentLineLayer = lineLayer(
        SEGMENT_LINE_LAYER_ID,
        SEGMENT_SOURCE_ID
    ) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(getLineWidthExpression())
        lineColor(getLineColorExpression())
        // Paved lines are invisible below zoom 8, and gravel lines show at 0.4; both fade to full
        // opacity by zoom 9.
        lineOpacity(getLineOpacityExpression(minZoom = 8.0, maxZoom = 9.0))
    }

    private val searchResultSegmentLineLayer = lineLayer(
        SEARCH_RESULT_SEGMENT_LINE_LAYER_ID,
        SEARCH_RESULT_SEGMENT_SOURCE_ID
    ) {
        lineCap(LineCap.ROUND)
        lineJoin(LineJoin.ROUND)
        lineWidth(getLineWidthExpression())
        lineColor(getLineColorExpression())
        // Search results fade in from zoom 5 to 6, well before the normal segment lines, so they
        // stay visible when zoomed far out.
        lineOpacity(getLineOpacityExpression(minZoom = 5.0, maxZoom = 6.0))
    }

    /**
     * Only drawn below ZOOM_THRESHOLD, and only for point features of each segment.
     */
    private val segmentDotSymbolLayer = symbolLayer(
        SEGMENT_DOT_SYMBOL_LAYER_ID,
        SEGMENT_SOURCE_ID
    ) {
        maxZoom(ZOOM_THRESHOLD)
        iconAnchor(IconAnchor.CENTER)
        iconAllowOverlap(true)
        iconImage(getDotIconImageExpression())
        iconOpacity(getIconOpacityExpression())
        filter(getPointFilterExpression())
    }

    /**
     * Full-size annotations appear from zoom 11, taking over from the medium layer.
     */
    private val segmentAnnotationSymbolLayer = symbolLayer(
        SEGMENT_ANNOTATION_SYMBOL_LAYER_ID,
        SEGMENT_SOURCE_ID
    ) {
        minZoom(ZOOM_THRESHOLD + 2)
        iconSize(DEFAULT_ICON_SIZE)
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconImage(getAnnotationIconImageExpression())
        // With the bottom anchor, a 22-unit downward offset puts the icon's lower edge below the
        // point itself.
        iconOffset(listOf(0.0, 22.0))
        iconOpacity(getIconOpacityExpression())
        filter(getPointFilterExpression())
    }

    /**
     * Search-result annotations start at zoom 9 and are larger (0.8) than ordinary ones (0.6), so
     * they stand out.
     */
    private val searchResultSegmentAnnotationSymbolLayer = symbolLayer(
        SEARCH_RESULT_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID,
        SEARCH_RESULT_SEGMENT_SOURCE_ID
    ) {
        minZoom(ZOOM_THRESHOLD)
        iconSize(SEARCH_RESULT_ICON_SIZE)
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconImage(getAnnotationIconImageExpression())
        iconOffset(listOf(0.0, 22.0))
        iconOpacity(getIconOpacityExpression())
        filter(getPointFilterExpression())
    }

    /**
     * Covers the band from zoom 9 up to 11 with smaller 0.4 icons, between the dots and the full
     * annotations.
     */
    private val segmentAnnotationMediumSymbolLayer = symbolLayer(
        SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID,
        SEGMENT_SOURCE_ID
    ) {
        minZoom((ZOOM_THRESHOLD))
        maxZoom(ZOOM_THRESHOLD + 2)
        iconSize(MEDIUM_ICON_SIZE)
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconImage(getAnnotationIconImageExpression())
        iconOffset(listOf(0.0, 22.0))
        iconOpacity(getIconOpacityExpression())
        filter(getPointFilterExpression())
    }

    /**
     * Below zoom 9 search results get 0.6 icons instead of dots, so together with the layer above
     * they have an icon at every zoom.
     */
    private val searchResultSegmentAnnotationMediumSymbolLayer = symbolLayer(
        SEARCH_RESULT_SEGMENT_ANNOTATION_MEDIUM_SYMBOL_LAYER_ID,
        SEARCH_RESULT_SEGMENT_SOURCE_ID
    ) {
        maxZoom((ZOOM_THRESHOLD))
        iconSize(SEARCH_RESULT_MEDIUM_ICON_SIZE)
        iconAnchor(IconAnchor.BOTTOM)
        iconAllowOverlap(true)
        iconImage(getAnnotationIconImageExpression())
        iconOffset(listOf(0.0, 22.0))
        iconOpacity(getIconOpacityExpression())
        filter(getPointFilterExpression())
    }

    /**
     * No zoom limits and no opacity expression, so the selected icon shows at any zoom, and gravel
     * icons here are fully opaque. Its iconSize is changed at runtime by the select and deselect
     * animations.
     */
    private val selectedAnnotationSymbolLayer = symbolLayer(
        SELECTED_SEGMENT_ANNOTATION_SYMBOL_LAYER_ID,
        SELECTED_SEGMENT_SOURCE_ID
    ) {
        this.iconAnchor(IconAnchor.BOTTOM)
        this.iconAllowOverlap(true)
        this.iconSize(DEFAULT_ICON_SIZE)
        this.iconOffset(listOf(0.0, 22.0))
        this.iconImage(getAnnotationIconImageExpression())
        this.filter(getPointFilterExpression())
    }

    /**
     * Order matters. Sources must exist before layers that name them, and images before icons use
     * them. Layers added later draw on top, so the casing lies under every segment line and the
     * selected icon and its label sit above everything else.
     */
    fun setupMapStyle(style: Style) {
        style.addSource(segmentSource)
        style.addSource(selectedSegmentSource)
        style.addSource(searchResultSegmentSource)

        addMapImages(style)

        style.addLayer(selectedCasingLineLayer)
        style.addLayer(segmentLineLayer)
        style.addLayer(searchResultSegmentLineLayer)
        style.addLayer(segmentDotSymbolLayer)
        style.addLayer(segmentAnnotationMediumSymbolLayer)
        style.addLayer(searchResultSegmentAnnotationMediumSymbolLayer)
        style.addLayer(segmentAnnotationSymbolLayer)
        style.addLayer(searchResultSegmentAnnotationSymbolLayer)

        // The label layers are built fresh on each call because their text colors depend on this
        // style's URI.
        style.addLayer(getSegmentNameRatingSymbolLayer(style.styleURI))
        style.addLayer(getSearchResultSegmentNameRatingSymbolLayer(style.styleURI))
        style.addLayer(selectedAnnotationSymbolLayer)
        style.addLayer(getSelectedNameRatingSymbolLayer(style.styleURI))
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * When the remote config flag is off, no collector starts and the sources keep whatever data
     * they already had.
     */
    fun setupSegmentsObserving() {
        if (!firebaseRemoteConfigManager.segmentsEnabled()) return

        segmentsObserverJob?.cancel()
        // Each collector runs in its own new scope on the background dispatcher; the stored Job is
        // the only handle for cancelling it.
        segmentsObserverJob = CoroutineScope(dispatcher).launch {
            segmentsRepository.segments.collect(::setSegments)
        }

        selectedSegmentObserverJob?.cancel()
        selectedSegmentObserverJob = CoroutineScope(dispatcher).launch {
            // A null segment or a null id counts as deselection. The casing width is reset again
            // after the shrink animation finishes.
            segmentsRepository.selectedSegment.collect { selectedSegment ->
                if (selectedSegment?.id == null) {
                    deselectSelectedSegment {
                        selectedCasingLineLayer.lineWidth(0.0)
                    }
                } else {
                    // Switching straight from one segment to another calls selectSegment alone;
                    // the selected source's single feature is replaced by the new one.
                    selectSegment(selectedSegment.id)
                }
            }
        }

        // Either visibility flag changing re-renders the latest segment list; setSegments reads
        // both flags' current values, not just the one that fired.
        pavedSegmentVisibleObserverJob?.cancel()
        pavedSegmentVisibleObserverJob = CoroutineScope(dispatcher).launch {
            mapSettingsRepository.pavedSegmentsVisible.collect {
                setSegments(segmentsRepository.segments.value)
            }
        }

        gravelSegmentVisibleObserverJob?.cancel()
        gravelSegmentVisibleObserverJob = CoroutineScope(dispatcher).launch {
            mapSettingsRepository.gravelSegmentsVisible.collect {
                setSegments(segmentsRepository.segments.value)
            }
        }

        searchResultSegmentObserverJob?.cancel()
        searchResultSegmentObserverJob = CoroutineScope(dispatcher).launch {
            segmentsRepository.searchResultSegments.collect(::setSearchResultSegments)
        }
    }

    /**
     * Keeps a segment only if its surface type is currently visible. For example, with gravel
     * hidden and paved shown, a list of two paved and three gravel segments renders the two paved
     * ones. The when covers both RoadSurface values with no else.
     */
    private fun setSegments(segments: List<Segment>) {
        val segmentsToRender = segments.filter {
            when (it.roadSurface) {
                RoadSurface.GRAVEL -> mapSettingsRepository.gravelSegmentsVisible.value
                RoadSurface.PAVED -> mapSettingsRepository.pavedSegmentsVisible.value
            }
        }

        segmentSource.featureCollection(
            FeatureCollection.fromFeatures(segmentsToRender.map { it.toFeature() })
        )
    }

    /**
     * Search results ignore the paved and gravel visibility settings and always render in full.
     */
    private fun setSearchResultSegments(segments: List<Segment>) {
        searchResultSegmentSource.featureCollection(
            FeatureCollection.fromFeatures(segments.map { it.toFeature() })
        )
    }

    /**
     * Checks the repository's selection, not animatedSegmentId, so it is true as soon as a
     * selection is stored, even before its animation starts.
     */
    fun hasSelectedSegment(): Boolean {
        val selectedSegmentId = getSelectedSegmentId()

        return selectedSegmentId != null
    }

    fun deselectSegment() {
        segmentsRepository.setSelected(null)
    }

    /**
     * Takes the first queried feature that belongs to any of the three segment sources, so the
     * order of queriedFeatures decides which one wins when several overlap.
     */
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        val clickedFeature = queriedFeatures.firstOrNull {
            it.source == SEGMENT_SOURCE_ID ||
                    it.source == SELECTED_SEGMENT_SOURCE_ID ||
                    it.source == SEARCH_RESULT_SEGMENT_SOURCE_ID
        }

        // A click on empty map, or on a feature without an id, clears the selection.
        if (clickedFeature?.feature?.id() == null) {
            deselectSegment()
            return
        }

        // Clicking the segment that is already selected, either its original feature or its copy
        // in the selected source, toggles the selection off.
        if (getSelectedSegmentId() == clickedFeature.feature?.id() ||
            clickedFeature.source == SELECTED_SEGMENT_SOURCE_ID
        ) {
            deselectSegment()
        } else {
            // Only stores the id; the selectedSegment collector reacts and runs selectSegment.
            segmentsRepository.setSelected(clickedFeature.feature?.id())
        }
    }

    private fun getSelectedSegmentId(): String? {
        return segmentsRepository.selectedSegment.value?.id
    }

    // TODO: use constants/better naminig
    private fun selectSegment(segmentId: String, fastAnimation: Boolean = false) {
        // Set before the coroutine launches, so a deselect arriving right afterwards still finds
        // the id to shrink.
        animatedSegmentId = segmentId
        // Layer and map changes for selection run on mainDispatcher, while the collectors that
        // call this run on the background dispatcher.
        CoroutineScope(mainDispatcher).launch {
            // Grows the icon over 200 ms (150 if fast). The feature state is marked selected only
            // after the animation ends.
            animateSelectedSegmentSymbolBigger(if (fastAnimation) 150 else 200, segmentId) {
                setSelectedFeatureState(segmentId, true)
            }

            // If the repository has no segment for this id, the selected source keeps its previous
            // feature.
            segmentsRepository.getSegment(segmentId)?.let {
                it.toFeature()?.also {
                    selectedSegmentSource.feature(it)

                }
            }

            // Showing the casing here triggers the 200 ms width transition from 0.0 to 3.0.
            selectedCasingLineLayer.lineWidth(3.0)
        }
    }

    /**
     * Does nothing when no segment is animated. In that case doOnEnd never runs either.
     */
    private fun deselectSelectedSegment(fastAnimation: Boolean = false, doOnEnd: (() -> Unit)? = null) {
        animatedSegmentId?.also { segmentId ->
            CoroutineScope(mainDispatcher).launch {
                selectedCasingLineLayer.lineWidth(0.0)

                setSelectedFeatureState(segmentId, false)

                // Clears the id only if no newer selection has replaced it while this coroutine
                // was waiting to run.
                if (animatedSegmentId == segmentId) animatedSegmentId = null

                // Shrinks over 100 ms (50 if fast) and calls doOnEnd when the animation ends.
                animateSelectedSegmentSymbolSmaller(if (fastAnimation) 50 else 100, segmentId) {
                    doOnEnd?.invoke()
                }
            }
        }
    }

    /**
     * Works out where the grow starts: whether the id is among the search results, and the camera
     * zoom. Zoom falls back to 10.0 when no map is set, which counts as not small. Below zoom 9
     * the duration doubles. For example, a search result at zoom 8 grows from 0.6 to 1.0 over 400
     * ms.
     */
    private fun animateSelectedSegmentSymbolBigger(
        animationDuration: Long,
        segmentId: String,
        onEnd: () -> Unit
    ) {
        val isSearchResult = segmentsRepository.searchResultSegments.value.any { it.id == segmentId }
        val zoom = mapboxMap?.cameraState?.zoom ?: 10.0
        val isSmallZoom = zoom < ZOOM_THRESHOLD

        selectedAnimator?.cancel()
        // Any running grow or shrink was cancelled just above, so the new animator is the only one
        // driving the layer's iconSize.
        selectedAnimator = animateSymbolSizeChange(
            getSegmentIconSize(isSearchResult, isSmallZoom),
            SELECTED_ICON_SIZE.toFloat(),
            if (isSmallZoom) animationDuration * 2 else animationDuration,
            selectedAnnotationSymbolLayer,
            doOnStart = {
                selectedAnnotationSymbolLayer.iconSize(if (isSmallZoom) 0.0 else DEFAULT_ICON_SIZE)
            },
            doOnEnd = onEnd,
        )
    }

    /**
     * The reverse of the grow, ending at the size the ordinary layers use for this segment. For
     * example, a normal segment at zoom 12 shrinks from 1.0 to 0.0 over 100 ms, leaving its
     * regular annotation visible beneath.
     */
    private fun animateSelectedSegmentSymbolSmaller(
        animationDuration: Long,
        segmentId: String,
        doOnEnd: (() -> Unit)? = null
    ) {
        val isSearchResult = segmentsRepository.searchResultSegments.value.any { it.id == segmentId }
        val zoom = mapboxMap?.cameraState?.zoom ?: 10.0
        val isSmallZoom = zoom < ZOOM_THRESHOLD

        selectedAnimator?.cancel()
        selectedAnimator = animateSymbolSizeChange(
            SELECTED_ICON_SIZE.toFloat(),
            getSegmentIconSize(isSearchResult, isSmallZoom),
            if (isSmallZoom) animationDuration * 2 else animationDuration,
            selectedAnnotationSymbolLayer,
            doOnEnd = doOnEnd
        )
    }

    // Icon size the selected annotation animates from (and back to)
    private fun getSegmentIconSize(isSearchResult: Boolean, isSmallZoom: Boolean): Float {
        // Start and end sizes by case: a search result below zoom 9 gives 0.6, matching the
        // search-result medium layer; a search result at zoom 9 or above gives 0.8, matching the
        // search-result annotation layer; any other segment gives 0.0.
        return when {
            isSmallZoom && isSearchResult -> DEFAULT_ICON_SIZE
            isSearchResult -> SEARCH_RESULT_ICON_SIZE
            else -> 0.0
        }.toFloat()
    }

    /**
     * Registers the four bitmaps under the names that the icon-image match expressions return.
     */
    private fun addMapImages(style: Style) {
        style.addImage(
            PAVED_ANNOTATION,
            BitmapFactory.decodeResource(context.resources, R.drawable.paved_annotation)
        )
        style.addImage(
            PAVED_DOT_ANNOTATION,
            BitmapFactory.decodeResource(context.resources, R.drawable.paved_dot_annotation)
        )
        style.addImage(
            GRAVEL_ANNOTATION,
            BitmapFactory.decodeResource(context.resources, R.drawable.gravel_annotation)
        )
        style.addImage(
            GRAVEL_DOT_ANNOTATION,
            BitmapFactory.decodeResource(context.resources, R.drawable.gravel_dot_annotation)
        )
    }

    /**
     * Below minZoom the first stop holds: gravel 0.4, everything else 0.0. Opacity then rises with
     * base 1.2 to 1.0 at maxZoom and stays there. For example, with stops 8 and 9, a paved line at
     * zoom 7 is invisible and at zoom 9.5 fully opaque.
     */
    private fun getLineOpacityExpression(minZoom: Double, maxZoom: Double): Expression {
        return interpolate {
            exponential { literal(1.2) }
            zoom()
            stop {
                literal(minZoom)
                switchCase {
                    eq {
                        get { literal(SegmentPropertyName.ROAD_SURFACE.property) }
                        literal(RoadSurface.GRAVEL.propertyValue)
                    }
                    literal(0.4)
                    literal(0.0)
                }
            }
            stop {
                literal(maxZoom)
                literal(1.0)
            }
        }
    }

    /**
     * Gravel icons are drawn at 0.4 opacity and all others at full opacity, matching the dimmer
     * gravel lines.
     */
    private fun getIconOpacityExpression(): Expression {
        return switchCase {
            eq {
                get { literal(SegmentPropertyName.ROAD_SURFACE.property) }
                literal(RoadSurface.GRAVEL.propertyValue)
            }
            literal(0.4)
            literal(1.0)
        }
    }

    /**
     * Restricts symbol layers to point features, so each segment's icon and label sit at its point
     * geometry and not along its line.
     */
    private fun getPointFilterExpression(): Expression {
        return eq {
            geometryType()
            literal(POINT_TYPE)
        }
    }

    /**
     * Any surface value other than paved or gravel falls back to the gravel dot.
     */
    private fun getDotIconImageExpression(): Expression {
        return match {
            get { literal(SegmentPropertyName.ROAD_SURFACE.property) }
            stop {
                literal(RoadSurface.PAVED.propertyValue)
                literal(PAVED_DOT_ANNOTATION)
            }
            stop {
                literal(RoadSurface.GRAVEL.propertyValue)
                literal(GRAVEL_DOT_ANNOTATION)
            }
            literal(GRAVEL_DOT_ANNOTATION)
        }
    }

    /**
     * Same surface mapping as the dots; unknown surfaces fall back to the gravel annotation.
     */
    private fun getAnnotationIconImageExpression(): Expression {
        return match {
            get { literal(SegmentPropertyName.ROAD_SURFACE.property) }
            stop {
                literal(RoadSurface.PAVED.propertyValue)
                literal(PAVED_ANNOTATION)
            }
            stop {
                literal(RoadSurface.GRAVEL.propertyValue)
                literal(GRAVEL_ANNOTATION)
            }
            literal(GRAVEL_ANNOTATION)
        }
    }

    /**
     * Paved lines get their own color, gravel lines get grey, and the fallback matches gravel.
     */
    private fun getLineColorExpression(): Expression {
        return match {
            get { literal(SegmentPropertyName.ROAD_SURFACE.property) }
            stop {
                literal(RoadSurface.PAVED.propertyValue)
                rgba(246.0, 138.0, 32.0, 1.0) //todo: define colors in constants
            }
            stop {
                literal(RoadSurface.GRAVEL.propertyValue)
                rgba(138.0, 138.0, 138.0, 1.0) //todo: define colors in constants
            }
            rgb(138.0, 138.0, 138.0) //todo: define colors in constants
        }
    }

    /**
     * Width rises linearly from 0.2 at zoom 1 to 3.5 at zoom 9, holds until 15, then grows to 28
     * at 23. For example, zoom 5 gives 0.2 + 3.3 × 4/8 = 1.85, and zoom 19 gives 3.5 + 24.5 × 0.5
     * = 15.75.
     */
    private fun getLineWidthExpression(): Expression {
        return interpolate {
            linear()
            zoom()
            stop {
                literal(1)
                literal(0.2)
            }

            stop {
                literal(9.0)
                literal(3.5)
            }

            stop {
                literal(15.0)
                literal(3.5)
            }

            stop {
                literal(23.0)
                literal(28.0)
            }
        }
    }

    /**
     * Uses the same zoom stops as the line width but larger values. For example, zoom 5 gives 0.5
     * + 7.0 × 4/8 = 4.0, against a line width of 1.85.
     */
    private fun getSelectedLineGapWidthExpression(): Expression {
        return interpolate {
            linear()
            zoom()
            stop {
                literal(1)
                literal(0.5)
            }

            stop {
                literal(9.0)
                literal(7.5)
            }
            stop {
                literal(15.0)
                literal(7.5)
            }
            stop {
                literal(23.0)
                literal(40.0)
            }
        }
    }

    /**
     * Shows segment names from zoom 11, the same zoom as the full-size annotations. The light
     * style gets black text with a white halo; any other style URI gets the reverse.
     */
    private fun getSegmentNameRatingSymbolLayer(styleUri: String): SymbolLayer {
        return symbolLayer(SEGMENT_NAME_RATING_SYMBOL_LAYER_ID, SEGMENT_SOURCE_ID) {
            minZoom(ZOOM_THRESHOLD + 2)
            textField(get(SegmentPropertyName.NAME.property))
            textAnchor(TextAnchor.TOP)
            textOffset(listOf(0.0, 0.2))
            textSize(15.0)
            textMaxWidth(15.0)
            textIgnorePlacement(true)
            textColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorBlack
                    } else {
                        R.color.colorWhite
                    }
                )
            )
            textHaloColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorWhite
                    } else {
                        R.color.colorBlack
                    }
                )
            )
            textHaloWidth(1.0)
            filter(getPointFilterExpression())
        }
    }

    /**
     * Search-result names appear from zoom 8.5, earlier than ordinary names, since search-result
     * icons are shown at every zoom.
     */
    private fun getSearchResultSegmentNameRatingSymbolLayer(styleUri: String): SymbolLayer {
        return symbolLayer(
            SEARCH_RESULT_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID,
            SEARCH_RESULT_SEGMENT_SOURCE_ID
        ) {
            minZoom(ZOOM_THRESHOLD - 0.5)
            textField(get(SegmentPropertyName.NAME.property))
            textAnchor(TextAnchor.TOP)
            textOffset(listOf(0.0, 0.2))
            textSize(15.0)
            textMaxWidth(15.0)
            textIgnorePlacement(true)
            textColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorBlack
                    } else {
                        R.color.colorWhite
                    }
                )
            )
            textHaloColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorWhite
                    } else {
                        R.color.colorBlack
                    }
                )
            )
            textHaloWidth(1.0)
            filter(getPointFilterExpression())
        }
    }

    /**
     * Has no zoom limit, so the selected segment's name shows at any zoom, in the same colors as
     * the other labels.
     */
    private fun getSelectedNameRatingSymbolLayer(styleUri: String): SymbolLayer {
        return symbolLayer(SELECTED_SEGMENT_NAME_RATING_SYMBOL_LAYER_ID, SELECTED_SEGMENT_SOURCE_ID) {
            textField(get(SegmentPropertyName.NAME.property))
            textField(get(SegmentPropertyName.NAME.property))
            textAnchor(TextAnchor.TOP)
            textOffset(listOf(0.0, 0.2))
            textSize(15.0)
            textMaxWidth(15.0)
            textIgnorePlacement(true)
            textColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorBlack
                    } else {
                        R.color.colorWhite
                    }
                )
            )
            textHaloColor(
                context.getColor(
                    if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) {
                        R.color.colorWhite
                    } else {
                        R.color.colorBlack
                    }
                )
            )
            textHaloWidth(1.0)
            filter(getPointFilterExpression())
        }
    }

    /**
     * Writes the isSelected flag on both the all-segments source and the search-result source,
     * because the same id may appear in either one. The source layer is null because GeoJSON
     * sources have none, and nothing happens when no map has been set.
     */
    private fun setSelectedFeatureState(segmentId: String, isSelected: Boolean) {
        mapboxMap?.setFeatureState(
            SEGMENT_SOURCE_ID,
            null,
            segmentId,
            Value(hashMapOf(FEATURED_STATE_SELECTED to Value(isSelected)))
        )
        mapboxMap?.setFeatureState(
            SEARCH_RESULT_SEGMENT_SOURCE_ID,
            null,
            segmentId,
            Value(hashMapOf(FEATURED_STATE_SELECTED to Value(isSelected)))
        )
    }
}
