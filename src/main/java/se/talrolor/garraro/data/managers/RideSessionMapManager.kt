/*
 * Draws the other ride participants on a Mapbox map from one GeoJSON source that feeds two symbol
 * layers, one for the icon and one for the name. setupMapStyle installs the source and layers on
 * each new style, and setupMapboxMap stores the map that later image calls use.
 * setupRideParticipantsObserving collects two flows. Animated positions rewrite the source's
 * features, and the participant list drives per-participant icons rendered from a composable and
 * registered under the participant id. A helmet placeholder icon is shown first and is replaced
 * once the profile image has loaded, and map clicks on the source's features select a participant.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.expressions.dsl.generated.match
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.di.DefaultDispatcher
import se.talrolor.garraro.data.di.IoDispatcher
import se.talrolor.garraro.data.di.MainDispatcher
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.model.DeviceParticipantState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.ui.components.RideParticipantAnnotation
import se.talrolor.garraro.ui.components.captureComposable
import se.talrolor.garraro.ui.components.useVirtualDisplay

@Singleton
class RideSessionMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val rideSessionManager: RideSessionManager,
    private val mapStyleManager: MapStyleManager,
    @DefaultDispatcher private val dispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Both jobs are kept so that a repeated setup call cancels the earlier collectors instead of
     * running them side by side.
     */
    private var animatedRideParticipantsJob: Job? = null
    private var rideParticipantsJob: Job? = null
    private var mapboxMap: MapboxMap? = null
    /**
     * Holds profile bitmaps by user id and is filled from coroutines on the default dispatcher.
     * Failed loads are cached as the helmet fallback, so they are not retried until
     * clearUserImages empties the map.
     */
    private val cachedUserImages: MutableMap<String, Bitmap> = ConcurrentHashMap()
    /**
     * Maps each participant id to the state with which its finished icon was last added. It is
     * changed in main-dispatcher blocks and in setupMapStyle.
     */
    private val loadedParticipantImages = mutableMapOf<String, DeviceParticipantState>()

    fun setupMapStyle(style: Style) {
        // A new style holds no participant images, so every participant adds its image again.
        loadedParticipantImages.clear()
        style.addSource(rideParticipantSource)
        style.addLayer(rideParticipantImageSymbolLayer)
        // The name layer is built anew for each style because its text colours depend on that
        // style's URI.
        style.addLayer(rideParticipantNameSymbolLayer(style.styleURI))
    }

    fun setupMapboxMap(mapboxMap: MapboxMap) {
        // Until this is called, mapboxMap is null and every addImage or removeStyleImage call
        // below does nothing.
        this.mapboxMap = mapboxMap
    }

    fun isOverviewingParticipants(): Boolean = rideSessionManager.isOverviewingParticipants.value

    fun setIsOverviewingParticipants(isOverviewingParticipants: Boolean) =
        rideSessionManager.setIsOverviewingParticipants(isOverviewingParticipants)

    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // Extract the participant ID from the clicked feature
        queriedFeatures.find { queriedFeature ->
            queriedFeature.source == RIDE_PARTICIPANT_SOURCE_ID
        }?.let { queriedFeature ->
            queriedFeature.feature?.id()?.let { participantId ->
                rideSessionManager.selectParticipant(participantId)
            }
        }
    }

    fun setupRideParticipantsObserving(lifecycleScope: LifecycleCoroutineScope, lifecycle: Lifecycle) {
        rideParticipantsJob?.cancel()
        animatedRideParticipantsJob?.cancel()
        animatedRideParticipantsJob = lifecycleScope.launch {
            // flowWithLifecycle stops collecting below the STARTED state and restarts above it.
            // mapIndexedNotNull leaves out participants whose toFeature returns null.
            rideSessionManager.animatedOtherRideParticipants.flowWithLifecycle(lifecycle).collect { participants ->
                val featureCollection = FeatureCollection.fromFeatures(
                    participants.mapIndexedNotNull { index, participant ->
                        participant.toFeature(index)
                    }
                )

                // The whole feature set is replaced on each emission, using the same source object
                // that setupMapStyle added to the style.
                rideParticipantSource.featureCollection(featureCollection)
            }
        }
        rideParticipantsJob = lifecycleScope.launch {
            rideSessionManager.otherRideParticipants.flowWithLifecycle(lifecycle).collect { participants ->
                if (participants.isEmpty()) {
                    // An empty list drops the bitmap cache as well as the icons already in the
                    // style.
                    clearUserImages()
                } else {
                    participants.forEach { addParticipantImage(it) }
                }
            }
        }
    }

    /**
     * Skips the work when the new state is the same instance as the recorded one. For example, a
     * participant recorded as PAUSED who is still PAUSED is not rendered again, but a change to
     * STALE renders a new icon.
     */
    private fun addParticipantImage(participant: RideParticipant) {
        val deviceParticipantState =
            DeviceParticipantState.createForParticipant(participant)
        // If the image has already been added with the same state, exit
        if (loadedParticipantImages[participant.id] === deviceParticipantState) {
            return
        }

        // Only a participant seen for the first time gets the placeholder. On a state change the
        // old icon stays until the new one is ready.
        if (!loadedParticipantImages.containsKey(participant.id)) {
            addPlaceholderParticipantImage(participant)
        }

        // The profile image is fetched off the main thread, while rendering and style calls run on
        // the main dispatcher.
        CoroutineScope(dispatcher).launch {
            val userImage = getUserProfileImage(userId = participant.userId)

            withContext(mainDispatcher) {
                val imageBitmap = createCompleteRideParticipantImage(
                    userImage = userImage,
                    participant = participant
                )
                // The state is recorded only after the real icon is built, so a placeholder never
                // counts as loaded.
                loadedParticipantImages[participant.id] = deviceParticipantState
                mapboxMap?.style?.addImage(
                    participant.id,
                    imageBitmap
                )
            }
        }
    }

    private fun addPlaceholderParticipantImage(participant: RideParticipant) {
        CoroutineScope(mainDispatcher).launch {
            // Renders the bundled helmet drawable inside the same annotation frame. The later
            // addImage with the same id replaces it.
            val userImage = BitmapFactory.decodeResource(context.resources, R.drawable.helmet_v2)

            val imageBitmap = createCompleteRideParticipantImage(
                userImage = userImage!!,
                participant = participant
            )

            mapboxMap?.style?.addImage(
                participant.id,
                imageBitmap
            )
        }
    }

    private suspend fun getUserProfileImage(userId: String): Bitmap {
        // A cache hit returns at once with no download.
        cachedUserImages[userId]?.let { return it }

        val userImageData = try {
            // Loads the XS-size profile image. An exception here or a decode failure falls back to
            // the helmet drawable.
            val userImageRef = StorageManager.getUserImageRef(userId, ImageSize.XS)
            val stream = userImageRef.stream.await()
            // Reading the whole stream and decoding it run on the IO dispatcher.
            withContext(ioDispatcher) {
                val bytes = stream.stream.use { it.readBytes() }  // Read all bytes
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)  // Decode bytes into Bitmap
                    ?: BitmapFactory.decodeResource(context.resources, R.drawable.helmet_v2)
            }
        } catch (e: Exception) {
            BitmapFactory.decodeResource(context.resources, R.drawable.helmet_v2)
        }
        // The fallback bitmap is cached too, so every later call for this user returns it.
        cachedUserImages[userId] = userImageData!!
        return userImageData
    }

    private suspend fun createCompleteRideParticipantImage(
        userImage: Bitmap,
        participant: RideParticipant
    ): Bitmap {
        // Renders the annotation composable off screen at 56×56 dp. With a density of 3.0 this
        // gives a 168×168 px bitmap.
        val imageBitmap = context.useVirtualDisplay { virtualDisplay ->
            context.captureComposable(
                size = DpSize(56.dp, 56.dp),
                density = Density(context),
                virtualDisplay = virtualDisplay,
            ) {
                // The capture is triggered once, after the first composition of the annotation.
                LaunchedEffect(Unit) { capture() }

                RideParticipantAnnotation(userImage, participant)
            }
        }
        // The result is copied into an immutable ARGB_8888 bitmap before it is handed to the map
        // style.
        return imageBitmap.asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
    }

    private fun clearUserImages() {
        // The cache is cleared at once, while style images are removed later on the main
        // dispatcher.
        cachedUserImages.clear()
        if (loadedParticipantImages.isEmpty()) return
        CoroutineScope(mainDispatcher).launch {
            // Only ids that finished a real image load are removed, because placeholders are never
            // recorded in loadedParticipantImages.
            loadedParticipantImages.keys.forEach { participantId ->
                mapboxMap?.style?.removeStyleImage(participantId)
            }
            loadedParticipantImages.clear()
        }
    }

    /**
     * Holds the source and layer ids plus the feature property keys that the layer expressions
     * read.
     */
    companion object {
        const val RIDE_PARTICIPANT_SOURCE_ID = "RIDE_PARTICIPANT_SOURCE_ID"
        const val RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID = "RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID"
        const val RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID = "RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID"
        const val PARTICIPANT_NAME = "participantName"
        const val PARTICIPANT_STATE = "participantState"
        const val SORT_KEY = "sortKey"
    }

    private val rideParticipantSource = geoJsonSource(RIDE_PARTICIPANT_SOURCE_ID)

    private val rideParticipantImageSymbolLayer =
        symbolLayer(RIDE_PARTICIPANT_IMAGE_SYMBOL_LAYER_ID, RIDE_PARTICIPANT_SOURCE_ID) {
            iconAnchor(IconAnchor.CENTER)
            iconAllowOverlap(true)
            iconIgnorePlacement(true)
            // Each feature shows the style image named by its feature id, which is the participant
            // id used in addImage.
            iconImage(Expression.id())
            iconSize(1.0)
            iconOpacity(getAnnotationOpacityExpression())
            // Symbols are ordered by each feature's sortKey property.
            symbolSortKey(get(SORT_KEY))
        }

    private fun rideParticipantNameSymbolLayer(styleUri: String) =
        symbolLayer(RIDE_PARTICIPANT_NAME_SYMBOL_LAYER_ID, RIDE_PARTICIPANT_SOURCE_ID) {
            textField(get(PARTICIPANT_NAME))
            textAnchor(TextAnchor.TOP)
            // With the text anchored at its top and offset 1.7 ems downward, the name sits below
            // the centred icon.
            textOffset(listOf(0.0, 1.7))
            textSize(13.0)
            textMaxWidth(7.0)
            textIgnorePlacement(false)
            textAllowOverlap(false)
            // The LIGHT style gets black text with a white halo, and any other style URI gets
            // white text with a black halo.
            textColor(context.getColor(if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorBlack else R.color.colorWhite))
            textHaloColor(context.getColor(if (styleUri == mapStyleManager.getMapStyleForMapType(MapType.LIGHT)) R.color.colorWhite else R.color.colorBlack))
            textHaloWidth(1.0)
        }

    /**
     * PAUSED and STALE participants are drawn at 0.66 opacity, and any other state value falls
     * through to 1.0.
     */
    private fun getAnnotationOpacityExpression() = match {
        get(PARTICIPANT_STATE)
        stop {
            literal(DeviceParticipantState.PAUSED.mapId)
            literal(0.66)
        }
        stop {
            literal(DeviceParticipantState.STALE.mapId)
            literal(0.66)
        }
        literal(1.0)
    }
}
