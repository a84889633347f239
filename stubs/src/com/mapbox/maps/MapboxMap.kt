// Stand-in for Mapbox Maps' MapboxMap (not served). No renderer: it keeps the camera and the style,
// converts coordinates and screen points with plain Web-Mercator arithmetic over its view's size,
// answers rendered-feature queries from the kept GeoJSON sources, runs camera animations with
// ValueAnimator and calls the registered camera and gesture listeners.
package com.mapbox.maps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import com.mapbox.bindgen.Expected
import com.mapbox.bindgen.Value
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.GeometryCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.animation.CameraAnimationsLifecycleListener
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh
import kotlin.math.tan

class MapboxMap internal constructor(private val view: View) {
    @Volatile
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    @Volatile
    var style: Style? = null
        private set

    private var maxPitch = 60.0
    private var animator: ValueAnimator? = null
    private val styleLoadedListeners = CopyOnWriteArrayList<(Style) -> Unit>()
    internal val cameraChangeListeners = CopyOnWriteArrayList<OnCameraChangeListener>()
    internal val mapClickListeners = CopyOnWriteArrayList<OnMapClickListener>()
    internal val mapLongClickListeners = CopyOnWriteArrayList<OnMapLongClickListener>()
    internal val moveListeners = CopyOnWriteArrayList<OnMoveListener>()
    internal val rotateListeners = CopyOnWriteArrayList<OnRotateListener>()
    internal val scaleListeners = CopyOnWriteArrayList<OnScaleListener>()
    internal val animationsLifecycleListeners = CopyOnWriteArrayList<CameraAnimationsLifecycleListener>()

    /** A new, empty style under this URI; the callback runs once it is the map's style. */
    fun loadStyleUri(styleUri: String, onStyleLoaded: (Style) -> Unit) {
        // The style is set and both kinds of callback have run before this returns. Mapbox fetches
        // the style from the URI and calls back later.
        val newStyle = Style(styleUri)
        style = newStyle
        styleLoadedListeners.forEach { it(newStyle) }
        onStyleLoaded(newStyle)
    }

    internal fun addOnStyleLoadedListener(listener: (Style) -> Unit) {
        styleLoadedListeners += listener
    }

    fun setCamera(cameraOptions: CameraOptions) {
        val current = cameraState
        cameraState = CameraState(
            center = cameraOptions.center ?: current.center,
            padding = cameraOptions.padding ?: current.padding,
            zoom = (cameraOptions.zoom ?: current.zoom).coerceIn(MIN_ZOOM, MAX_ZOOM),
            bearing = cameraOptions.bearing ?: current.bearing,
            pitch = (cameraOptions.pitch ?: current.pitch).coerceIn(0.0, maxPitch),
        )
        cameraChangeListeners.forEach { it.onCameraChanged(cameraState) }
    }

    fun setBounds(options: CameraBoundsOptions) {
        // Only maxPitch is read from the options, so no other camera limit applies here. Mapbox
        // also enforces the coordinate bounds, zoom limits and minimum pitch it is given.
        options.maxPitch?.let { maxPitch = it }
    }

    fun addOnCameraChangeListener(listener: OnCameraChangeListener) {
        cameraChangeListeners += listener
    }

    fun removeOnCameraChangeListener(listener: OnCameraChangeListener) {
        cameraChangeListeners -= listener
    }

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate = pixelFor(coordinate, cameraState)

    fun coordinateForPixel(pixel: ScreenCoordinate): Point = coordinateFor(pixel, cameraState)

    fun coordinatesForPixels(pixels: List<ScreenCoordinate>): List<Point> = pixels.map(::coordinateForPixel)

    /** The camera that shows the points inside the padded view, turned to bearing. */
    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions =
        fit(coordinates, padding, bearing ?: cameraState.bearing, pitch ?: cameraState.pitch, MAX_ZOOM)

    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
    ): CameraOptions {
        val padding = listOfNotNull(camera.padding, coordinatesPadding).fold(EdgeInsets(0.0, 0.0, 0.0, 0.0)) { sum, it ->
            EdgeInsets(sum.top + it.top, sum.left + it.left, sum.bottom + it.bottom, sum.right + it.right)
        }
        val fitted = fit(coordinates, padding, camera.bearing ?: cameraState.bearing, camera.pitch ?: cameraState.pitch, maxZoom ?: MAX_ZOOM)
        val center = offset?.let {
            val state = CameraState(fitted.center!!, padding, fitted.zoom!!, fitted.bearing!!, 0.0)
            coordinateFor(pixelFor(fitted.center, state).let { p -> ScreenCoordinate(p.x - it.x, p.y - it.y) }, state)
        }
        return if (center == null) fitted else fitted.toBuilder().center(center).build()
    }

    fun cameraForCoordinateBounds(bounds: CoordinateBounds, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions =
        cameraForCoordinates(
            listOf(bounds.southwest, bounds.northeast, Point.fromLngLat(bounds.southwest.longitude(), bounds.northeast.latitude()),
                Point.fromLngLat(bounds.northeast.longitude(), bounds.southwest.latitude())),
            padding, bearing, pitch,
        )

    /** The smallest bounds holding the four corners of the view seen through this camera. */
    fun coordinateBoundsForCamera(camera: CameraOptions): CoordinateBounds {
        val current = cameraState
        val state = CameraState(camera.center ?: current.center, camera.padding ?: current.padding,
            camera.zoom ?: current.zoom, camera.bearing ?: current.bearing, 0.0)
        val corners = listOf(0.0 to 0.0, width to 0.0, 0.0 to height, width to height)
            .map { (x, y) -> coordinateFor(ScreenCoordinate(x, y), state) }
        return CoordinateBounds(
            Point.fromLngLat(corners.minOf { it.longitude() }, corners.minOf { it.latitude() }),
            Point.fromLngLat(corners.maxOf { it.longitude() }, corners.maxOf { it.latitude() }),
        )
    }

    /**
     * Features of the style's GeoJSON sources drawn by a layer showing at this zoom whose geometry
     * falls in the box, topmost layer first; the callback runs before this returns.
     */
    fun queryRenderedFeatures(geometry: RenderedQueryGeometry, options: RenderedQueryOptions, callback: QueryFeaturesCallback) {
        val box = geometry.screenBox
        val zoom = cameraState.zoom
        val found = mutableListOf<QueriedFeature>()
        val layers = style?.let { synchronized(it.layers) { it.layers.toList() } }.orEmpty().asReversed()
        layers.filter { zoom >= it.minZoom && zoom < it.maxZoom && (options.layerIds?.contains(it.layerId) ?: true) }
            .forEach { layer ->
                val source = style?.sources?.get(layer.sourceId) as? GeoJsonSource ?: return@forEach
                source.features
                    .filter { feature -> found.none { it.source == source.sourceId && it.feature === feature } }
                    .filter { it.geometry()?.let { g -> intersects(g, box) } == true }
                    .forEach { found += QueriedFeature(it, source.sourceId) }
            }
        callback.run(Expected(null, found))
    }

    fun setFeatureState(sourceId: String, sourceLayerId: String?, featureId: String, state: Value) {
        style?.setFeatureState(sourceId, featureId, state)
    }

    fun getFeatureState(sourceId: String, sourceLayerId: String?, featureId: String, callback: (Expected<String, Value>) -> Unit) {
        // The callback runs before this returns, whereas Mapbox delivers feature state
        // asynchronously.
        callback(style?.let { Expected(null, it.getFeatureState(sourceId, featureId)) } ?: Expected("No style", null))
    }

    internal fun animateTo(target: CameraOptions, options: MapAnimationOptions?) {
        animator?.cancel()
        val start = cameraState
        val end = CameraOptions.Builder().center(target.center ?: start.center).zoom(target.zoom ?: start.zoom)
            .bearing(target.bearing ?: start.bearing).pitch(target.pitch ?: start.pitch).padding(target.padding ?: start.padding).build()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = options?.duration ?: DEFAULT_ANIMATION_DURATION
            addUpdateListener {
                val f = it.animatedFraction.toDouble()
                fun mix(a: Double, b: Double) = a + (b - a) * f
                // Bearing is mixed as a plain number, so a turn from 350 to 10 degrees sweeps back
                // through 180 rather than the 20 degrees Mapbox turns.
                setCamera(
                    CameraOptions.Builder()
                        .center(Point.fromLngLat(mix(start.center.longitude(), end.center!!.longitude()), mix(start.center.latitude(), end.center.latitude())))
                        .zoom(mix(start.zoom, end.zoom!!)).bearing(mix(start.bearing, end.bearing!!)).pitch(mix(start.pitch, end.pitch!!))
                        .padding(end.padding).build()
                )
            }
            addListener(object : AnimatorListenerAdapter() {
                private var cancelled = false

                override fun onAnimationStart(animation: Animator) {
                    animationsLifecycleListeners.forEach { it.onAnimatorStarting(this@apply) }
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    animationsLifecycleListeners.forEach { it.onAnimatorCancelling(this@apply) }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!cancelled) animationsLifecycleListeners.forEach { it.onAnimatorEnding(this@apply) }
                }
            })
            options?.animatorListener?.let(::addListener)
            start()
        }
    }

    private val width get() = view.width.toDouble()
    private val height get() = view.height.toDouble()
    private val tileSize get() = 512.0 * view.resources.displayMetrics.density

    private fun anchor(padding: EdgeInsets) = ScreenCoordinate(
        padding.left + (width - padding.left - padding.right) / 2,
        padding.top + (height - padding.top - padding.bottom) / 2,
    )

    /**
     * Pitch plays no part in this conversion, so the map is always treated as seen from straight
     * above. Mapbox projects through the tilted camera.
     */
    private fun pixelFor(point: Point, state: CameraState): ScreenCoordinate {
        val scale = tileSize * 2.0.pow(state.zoom)
        val (x, y) = project(point)
        val (cx, cy) = project(state.center)
        val (dx, dy) = rotate((x - cx) * scale, (y - cy) * scale, -state.bearing)
        val anchor = anchor(state.padding)
        return ScreenCoordinate(anchor.x + dx, anchor.y + dy)
    }

    private fun coordinateFor(pixel: ScreenCoordinate, state: CameraState): Point {
        val scale = tileSize * 2.0.pow(state.zoom)
        val anchor = anchor(state.padding)
        val (dx, dy) = rotate(pixel.x - anchor.x, pixel.y - anchor.y, state.bearing)
        val (cx, cy) = project(state.center)
        return unproject(cx + dx / scale, cy + dy / scale)
    }

    private fun fit(points: List<Point>, padding: EdgeInsets, bearing: Double, pitch: Double, maxZoom: Double): CameraOptions {
        if (points.isEmpty()) return cameraState.toCameraOptions()
        // The pitch is copied into the result but never used in the fit, unlike Mapbox, which fits
        // the points to the tilted view.
        val projected = points.map { project(it) }.map { (x, y) -> rotate(x, y, -bearing) }
        val minX = projected.minOf { it.first }
        val maxX = projected.maxOf { it.first }
        val minY = projected.minOf { it.second }
        val maxY = projected.maxOf { it.second }
        val availableWidth = max(1.0, width - padding.left - padding.right)
        val availableHeight = max(1.0, height - padding.top - padding.bottom)
        val scale = min(availableWidth / max(maxX - minX, 1e-12), availableHeight / max(maxY - minY, 1e-12))
        val zoom = log2(scale / tileSize).coerceIn(MIN_ZOOM, min(maxZoom, MAX_ZOOM))
        val (cx, cy) = rotate((minX + maxX) / 2, (minY + maxY) / 2, bearing)
        return CameraOptions.Builder().center(unproject(cx, cy)).zoom(zoom).bearing(bearing).pitch(pitch).padding(padding).build()
    }

    private fun intersects(geometry: Geometry, box: ScreenBox): Boolean {
        fun inBox(p: ScreenCoordinate) = p.x in box.min.x..box.max.x && p.y in box.min.y..box.max.y
        fun line(points: List<Point>): Boolean {
            val pixels = points.map(::pixelForCoordinate)
            return pixels.any(::inBox) || pixels.zipWithNext().any { (a, b) -> segmentCrossesBox(a, b, box) }
        }
        fun polygon(rings: List<List<Point>>): Boolean {
            val center = ScreenCoordinate((box.min.x + box.max.x) / 2, (box.min.y + box.max.y) / 2)
            return rings.any(::line) || rings.firstOrNull()?.let { contains(it.map(::pixelForCoordinate), center) } == true
        }
        return when (geometry) {
            is Point -> inBox(pixelForCoordinate(geometry))
            is MultiPoint -> geometry.coordinates().any { inBox(pixelForCoordinate(it)) }
            is LineString -> line(geometry.coordinates())
            is MultiLineString -> geometry.coordinates().any(::line)
            is Polygon -> polygon(geometry.coordinates())
            is MultiPolygon -> geometry.coordinates().any(::polygon)
            is GeometryCollection -> geometry.geometries().any { intersects(it, box) }
            else -> false
        }
    }

    private fun segmentCrossesBox(a: ScreenCoordinate, b: ScreenCoordinate, box: ScreenBox): Boolean {
        val corners = listOf(box.min, ScreenCoordinate(box.max.x, box.min.y), box.max, ScreenCoordinate(box.min.x, box.max.y))
        return corners.zip(corners.drop(1) + corners.first()).any { (c, d) -> segmentsCross(a, b, c, d) }
    }

    private fun segmentsCross(a: ScreenCoordinate, b: ScreenCoordinate, c: ScreenCoordinate, d: ScreenCoordinate): Boolean {
        fun side(p: ScreenCoordinate, q: ScreenCoordinate, r: ScreenCoordinate) = (q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x)
        return side(a, b, c) * side(a, b, d) <= 0 && side(c, d, a) * side(c, d, b) <= 0
    }

    private fun contains(ring: List<ScreenCoordinate>, p: ScreenCoordinate): Boolean =
        ring.zipWithNext().count { (a, b) -> (a.y > p.y) != (b.y > p.y) && p.x < a.x + (p.y - a.y) * (b.x - a.x) / (b.y - a.y) } % 2 == 1

    companion object {
        private const val MIN_ZOOM = 0.0
        private const val MAX_ZOOM = 22.0
        private const val MAX_LATITUDE = 85.051128779806
        private const val DEFAULT_ANIMATION_DURATION = 300L

        /** Web-Mercator position in the unit square, x east and y south. */
        private fun project(point: Point): Pair<Double, Double> {
            val latitude = point.latitude().coerceIn(-MAX_LATITUDE, MAX_LATITUDE) * PI / 180
            return (point.longitude() + 180) / 360 to (1 - ln(tan(PI / 4 + latitude / 2)) / PI) / 2
        }

        private fun unproject(x: Double, y: Double): Point =
            Point.fromLngLat(x * 360 - 180, atan(sinh(PI * (1 - 2 * y))) * 180 / PI)

        private fun rotate(x: Double, y: Double, degrees: Double): Pair<Double, Double> {
            val r = degrees * PI / 180
            return x * cos(r) - y * sin(r) to x * sin(r) + y * cos(r)
        }
    }
}
